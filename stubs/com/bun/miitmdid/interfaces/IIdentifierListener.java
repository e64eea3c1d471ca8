// Stand-in for the MSA OAID SDK's IIdentifierListener (the device id service is not served here): the answer to InitSdk.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
