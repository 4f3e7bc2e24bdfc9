// Stand-in for the app's backend server (not the real server): the interface of its modules.
package standin;

/**
 * One part of the stand-in server. StandInServer loads the modules by name
 * (standin.HomeApi, AccountApi, DoctorApi, VideoApi, RecordApi, OrderApi, DrugApi, MineApi;
 * whichever exist), creates each with its public no-arg constructor, calls install once and
 * then reset.
 */
public interface Module {

    /** Registers the module's endpoints with s.post(...) / s.get(...). */
    void install(StandInServer s);

    /** Seeds the module's state afresh (from StandInServer.seed("<name>") if it has a data file). */
    void reset();
}
