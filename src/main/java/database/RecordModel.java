package database;

public interface RecordModel {
    /**
     * Attempts to initialize the calling
     * class from the data in a data record
     * @param r The data initialize the record with
     * @return true if the initialization was successful
     */
    public boolean fromRecord(Record r);
}
