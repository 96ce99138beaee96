package com.fenravio.libijkplayer.listener;

import com.fenravio.libijkplayer.CommandType;

/** Result of a device command sent through CmdUtils. */
public interface ControlListener {
    void onCmdSuccess(CommandType cmd, Object obj);

    void onCmdFail(CommandType cmd, Object obj);
}
