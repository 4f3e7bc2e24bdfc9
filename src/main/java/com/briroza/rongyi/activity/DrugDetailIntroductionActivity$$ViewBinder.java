/*
 * Attaches the twenty views of DrugDetailIntroductionActivity. For each of ten sections, the
 * container layout is stored as a plain View and its TextView is cast and stored. unbind sets all
 * twenty fields back to null. There are no click handlers, and every lookup is required.
 */
package com.briroza.rongyi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;

public class DrugDetailIntroductionActivity$$ViewBinder<T extends com.briroza.rongyi.activity.DrugDetailIntroductionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in order, all ten containers first and then the ten text views. A missing id
   * anywhere throws and leaves target holding only the fields assigned before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Containers are stored without castView because their fields are typed View, so any view
    // class in the layout is accepted for these ids.
    view = finder.findRequiredView(source, R.id.layout_common_name, "field 'commonNameView'");
    target.commonNameView = view;
    view = finder.findRequiredView(source, R.id.layout_function, "field 'functionView'");
    target.functionView = view;
    view = finder.findRequiredView(source, R.id.layout_use, "field 'useView'");
    target.useView = view;
    view = finder.findRequiredView(source, R.id.layout_dosage_form, "field 'dosageFormView'");
    target.dosageFormView = view;
    view = finder.findRequiredView(source, R.id.layout_constituent, "field 'constituentView'");
    target.constituentView = view;
    view = finder.findRequiredView(source, R.id.layout_adverse_reactions, "field 'adverseReactionsView'");
    target.adverseReactionsView = view;
    view = finder.findRequiredView(source, R.id.layout_taboo, "field 'tabooView'");
    target.tabooView = view;
    view = finder.findRequiredView(source, R.id.layout_attention, "field 'attentionView'");
    target.attentionView = view;
    view = finder.findRequiredView(source, R.id.layout_pregnant, "field 'pregnantView'");
    target.pregnantView = view;
    view = finder.findRequiredView(source, R.id.layout_interactions, "field 'interactionsView'");
    target.interactionsView = view;
    // From here on each view is cast to TextView. castView throws if the view found under the id
    // is of another class, and the description string names the field in the message.
    view = finder.findRequiredView(source, R.id.tv_common_name, "field 'commonNameTv'");
    target.commonNameTv = finder.castView(view, R.id.tv_common_name, "field 'commonNameTv'");
    view = finder.findRequiredView(source, R.id.tv_function, "field 'functionTv'");
    target.functionTv = finder.castView(view, R.id.tv_function, "field 'functionTv'");
    view = finder.findRequiredView(source, R.id.tv_use, "field 'useTv'");
    target.useTv = finder.castView(view, R.id.tv_use, "field 'useTv'");
    view = finder.findRequiredView(source, R.id.tv_dosage_form, "field 'dosageFormTv'");
    target.dosageFormTv = finder.castView(view, R.id.tv_dosage_form, "field 'dosageFormTv'");
    view = finder.findRequiredView(source, R.id.tv_constituent, "field 'constituentTv'");
    target.constituentTv = finder.castView(view, R.id.tv_constituent, "field 'constituentTv'");
    view = finder.findRequiredView(source, R.id.tv_adverse_reactions, "field 'adverseReactionsTv'");
    target.adverseReactionsTv = finder.castView(view, R.id.tv_adverse_reactions, "field 'adverseReactionsTv'");
    view = finder.findRequiredView(source, R.id.tv_taboo, "field 'tabooTv'");
    target.tabooTv = finder.castView(view, R.id.tv_taboo, "field 'tabooTv'");
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'attentionTv'");
    target.attentionTv = finder.castView(view, R.id.tv_attention, "field 'attentionTv'");
    view = finder.findRequiredView(source, R.id.tv_pregnant, "field 'pregnantTv'");
    target.pregnantTv = finder.castView(view, R.id.tv_pregnant, "field 'pregnantTv'");
    view = finder.findRequiredView(source, R.id.tv_interactions, "field 'interactionsTv'");
    target.interactionsTv = finder.castView(view, R.id.tv_interactions, "field 'interactionsTv'");
  }

  /**
   * unbind clears exactly the twenty fields that bind set, so the activity no longer holds those
   * views.
   */
  @Override public void unbind(T target) {
    target.commonNameView = null;
    target.functionView = null;
    target.useView = null;
    target.dosageFormView = null;
    target.constituentView = null;
    target.adverseReactionsView = null;
    target.tabooView = null;
    target.attentionView = null;
    target.pregnantView = null;
    target.interactionsView = null;
    target.commonNameTv = null;
    target.functionTv = null;
    target.useTv = null;
    target.dosageFormTv = null;
    target.constituentTv = null;
    target.adverseReactionsTv = null;
    target.tabooTv = null;
    target.attentionTv = null;
    target.pregnantTv = null;
    target.interactionsTv = null;
  }
}
