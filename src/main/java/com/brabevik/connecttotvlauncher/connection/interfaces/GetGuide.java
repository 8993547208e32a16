/*
 * Receives guide data in separate calls: a channel list, a list of schedule lists, and a flag
 * saying whether all channels are included.
 */
package com.brabevik.connecttotvlauncher.connection.interfaces;

import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;

import java.util.List;

public interface GetGuide {
    void setChannels(List<Channel> channels);

    void setSchedules(List<List<Schedule>> schedules);

    void isAllChannels(boolean allChannels);
}
