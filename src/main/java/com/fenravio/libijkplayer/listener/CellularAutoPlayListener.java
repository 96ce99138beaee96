package com.fenravio.libijkplayer.listener;

/** Asked by the player before it plays over mobile data. */
public interface CellularAutoPlayListener {
    boolean shouldNotifyCellularPlay();

    void didClickCellularPlay(boolean auto);
}
