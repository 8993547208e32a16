/*
 * Two comparators that order items ascending by channel number, delegating to the compareTo of
 * whatever each getter returns; AddRequestChannels sorts its parsed channel lists with the Channel
 * one.
 */
package com.brabevik.connecttotvlauncher.connection;

import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.BuyChannelItem;

import java.util.Comparator;

public class ComparatorObject {

    public static class Channels implements Comparator<Channel> {

        @Override
        public int compare(Channel lhs, Channel rhs) {

            return lhs.getChannel_number().compareTo(rhs.getChannel_number());
        }
    }

    public static class BuyChannels implements Comparator<BuyChannelItem> {

        @Override
        public int compare(BuyChannelItem lhs, BuyChannelItem rhs) {

            return lhs.getChannelNumber().compareTo(rhs.getChannelNumber());
        }
    }

}
