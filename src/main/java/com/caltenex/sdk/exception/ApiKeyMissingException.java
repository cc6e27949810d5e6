package com.caltenex.sdk.exception;

/**
 * The type Api key missing exception.
 */
public final class ApiKeyMissingException extends Exception {

     /**
      * Instantiates a new Api key missing exception.
      */
    public ApiKeyMissingException() {
        // ApiTask throws this when the api key is empty; reported as code -2.
        super("Can not find apikey! please set apikey in AndroidManifest.xml");
    }
}
