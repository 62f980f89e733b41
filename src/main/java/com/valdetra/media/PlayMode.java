/*
 * Defines the four play orders and the integer codes sent to and received from the playback
 * service. nextMode cycles through them in a fixed order, and modeOfValue maps a code received
 * from the service back to a constant, using LOOP as the default.
 */
package com.valdetra.media;

public enum PlayMode {
    LOOP(0), //列表循环
    LIST(1), //顺序播放
    SINGLE(2), //单曲循环
    SHUFFLE(3); //随机播放


    /**
     * The code sent through setPlayMode and matched by modeOfValue.
     */
    private int value = 0;

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    private PlayMode(int value) {
        this.value = value;
    }

    /**
     * Cycles LIST → LOOP → SINGLE → SHUFFLE → LIST; a null input also gives LOOP.
     */
    public static PlayMode nextMode(PlayMode mode) {
        PlayMode modeReturn = PlayMode.LOOP;
        if (PlayMode.LIST == mode) {
            modeReturn = PlayMode.LOOP;
        } else if (PlayMode.LOOP == mode) {
            modeReturn = PlayMode.SINGLE;
        } else if (PlayMode.SINGLE == mode) {
            modeReturn = PlayMode.SHUFFLE;
        } else if (PlayMode.SHUFFLE == mode) {
            modeReturn = PlayMode.LIST;
        }
        return modeReturn;
    }

    /**
     * 0 列表循环
     * 1 顺序播放
     * 2 单曲循环
     * 3 随机播放
     *
     * @param mode mode
     * @return 对应的播放顺序，未知值时为 LOOP
     */
    public static PlayMode modeOfValue(int mode) {
        PlayMode modeReturn = PlayMode.LOOP;
        // Matches the stored codes, not ordinals; for example, 2 matches SINGLE.
        if (PlayMode.LIST.value == mode) {
            modeReturn = PlayMode.LIST;
        } else if (PlayMode.LOOP.value == mode) {
            modeReturn = PlayMode.LOOP;
        } else if (PlayMode.SINGLE.value == mode) {
            modeReturn = PlayMode.SINGLE;
        } else if (PlayMode.SHUFFLE.value == mode) {
            modeReturn = PlayMode.SHUFFLE;
        }
        return modeReturn;
    }

}
