// Stand-in for the JDMA analytics SDK: one stored report row.
package com.weltetia.jdmanew.model;

public class RecordModel {
    private final String id, recordJsonData;

    public RecordModel(String id, String recordJsonData) {
        this.id = id;
        this.recordJsonData = recordJsonData;
    }

    public String getId() {
        return id;
    }

    public String getRecordJsonData() {
        return recordJsonData;
    }
}
