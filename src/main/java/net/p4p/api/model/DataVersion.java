package net.p4p.api.model;

/**
 * The content server's answer to the data-version request, e.g. {"version": 1536925498}.
 */
public class DataVersion {

    private long version;

    public long getVersion() {
        return version;
    }
}
