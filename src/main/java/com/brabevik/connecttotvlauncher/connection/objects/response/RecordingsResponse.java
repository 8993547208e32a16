package com.brabevik.connecttotvlauncher.connection.objects.response;

import java.util.List;

/**
 * One page of the recordings (RecordingsItem) list: the items and the total number of
 * pages the server reports.
 */
public class RecordingsResponse {
    private int totalPages = 0;
    private List<Object> recordingsItem;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<Object> getRecordingsItem() {
        return recordingsItem;
    }

    public void setRecordingsItem(List<Object> recordingsItem) {
        this.recordingsItem = recordingsItem;
    }
}
