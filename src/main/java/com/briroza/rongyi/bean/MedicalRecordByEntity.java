/*
 * Nested holder of the record kept for one disease: value, then ryPatientEntity, then two time
 * strings and a list of typed pictures. There is no logic here. A caller must check each level for
 * null before going deeper.
 */
package com.briroza.rongyi.bean;

import java.util.List;

/**
 * The whole answer of MEDICAL_RECORD_BY_ENTITY: the record already kept for one disease, or a
 * null value when there is none.
 */
public class MedicalRecordByEntity {
    /**
     * This is null when no record is kept, so getValue().getRyPatientEntity() throws
     * NullPointerException unless getValue() is checked first.
     */
    private ValueBean value;

    public ValueBean getValue() {
        return value;
    }

    public void setValue(ValueBean value) {
        this.value = value;
    }

    public static class ValueBean {
        private RyPatientEntityBean ryPatientEntity;

        public RyPatientEntityBean getRyPatientEntity() {
            return ryPatientEntity;
        }

        public void setRyPatientEntity(RyPatientEntityBean ryPatientEntity) {
            this.ryPatientEntity = ryPatientEntity;
        }

        public static class RyPatientEntityBean {
            /**
             * Both times are stored as unparsed strings.
             */
            private String diagnosisTime;
            private String prescriptionTime;
            /**
             * All picture types share this one list, so selecting one kind means filtering by each
             * item's type string; for example, "2" keeps only the lab-sheet pictures.
             */
            private List<MedicalRecordPicsBean> medicalRecordPics;

            public String getDiagnosisTime() {
                return diagnosisTime;
            }

            public void setDiagnosisTime(String diagnosisTime) {
                this.diagnosisTime = diagnosisTime;
            }

            public String getPrescriptionTime() {
                return prescriptionTime;
            }

            public void setPrescriptionTime(String prescriptionTime) {
                this.prescriptionTime = prescriptionTime;
            }

            public List<MedicalRecordPicsBean> getMedicalRecordPics() {
                return medicalRecordPics;
            }

            public void setMedicalRecordPics(List<MedicalRecordPicsBean> medicalRecordPics) {
                this.medicalRecordPics = medicalRecordPics;
            }

            /**
             * type "0" 病历首页, "1" 诊断证明, "2" 化验单, "3" 处方单.
             */
            public static class MedicalRecordPicsBean {
                /**
                 * A String, not an int, so compare with "0".equals(type), never with ==.
                 */
                private String type;
                private String picUrl;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }
            }
        }
    }
}
