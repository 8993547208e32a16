/*
 * Delivers search results as a channel list plus a list of schedule lists; failures come through
 * inherited GetError.
 */
package com.brabevik.connecttotvlauncher.connection.interfaces;

import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;

import java.util.List;

public interface GetAllSearch extends GetError{
    void getAllSearch(List<Channel> channels, List<List<Schedule>> schedules);
}
