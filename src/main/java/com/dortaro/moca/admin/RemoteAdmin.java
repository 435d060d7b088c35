/*
 * Turns a remote command string into one of the Commander actions and runs it synchronously on the
 * calling thread, using the library context captured at construction. Null or empty strings are
 * dropped, unrecognised strings only log a warning, and any exception a command throws is logged
 * and swallowed, so a bad command never reaches the caller as an exception.
 */
package com.dortaro.moca.admin;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.utils.logger.MLog;

public class RemoteAdmin
{
    private MOCA.LibContext _ctx;

    /**
     * Despite the name, each call builds a new RemoteAdmin; no instance is cached.
     */
    public static RemoteAdmin getInstance(MOCA.LibContext ctx)
    {
        return new RemoteAdmin(ctx);
    }

    private RemoteAdmin(MOCA.LibContext ctx)
    {
        _ctx = ctx;
    }

    public void executeCommand(String command_str)
    {
        // Checked first because a switch on a null String would throw NullPointerException.
        if(command_str == null || command_str.length() == 0)
            return;

        try
        {
            execute(command_str);
        }
        catch(Exception ex)
        {
            // Exceptions are caught here, so one failing command cannot disturb whatever delivered
            // it.
            MLog.e("Remote command '"+command_str+"' failed. Ignore", ex);
        }
    }

    private void execute(String command_str)
    {

        // Matching is exact and case-sensitive: "sync" runs Commander.Sync, while "Sync" or "
        // sync" fall to the default branch.
        switch(command_str)
        {
            case "sync_reco" :
            {
                execute(new Commander.SyncReco());
                break;
            }
            case "start_proximity" :
            {
                execute(new Commander.StartProximity());
                break;
            }
            case "stop_proximity" :
            {
                execute(new Commander.StopProximity());
                break;
            }
            case "sync" :
            {
                execute(new Commander.Sync());
                break;
            }
            case "start_geo" :
            {
                execute(new Commander.StartGeoTracking());
                break;
            }
            case "stop_geo" :
            {
                execute(new Commander.StopGeoTracking());
                break;
            }
            case "start_tracking" :
            {
                execute(new Commander.StartTracking());
                break;
            }
            case "stop_tracking" :
            {
                execute(new Commander.StopTracking());
                break;
            }
            case "vibrate" :
            {
                execute(new Commander.VibrateCommand());
                break;
            }
            case "upload" :
            {
                execute(new Commander.UploadInstance());
                break;
            }
            case "reset_events" :
            {
                execute(new Commander.ResetDatabase());
                break;
            }
            default:
            {
                MLog.w("[MocaAdmin] Unknown command "+ command_str);
            }
        }
    }

    /**
     * Picked over the String overload by argument type; every command receives the context stored
     * at construction.
     */
    private void execute(Commander.Command cmd)
    {
        cmd.execute(_ctx);
    }

}
