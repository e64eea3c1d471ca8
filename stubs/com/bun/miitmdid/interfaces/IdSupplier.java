// Stand-in for the MSA OAID SDK's IdSupplier (the device id service is not served here): the ids a supported device gives.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
