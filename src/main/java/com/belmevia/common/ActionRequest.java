package com.belmevia.common;

public interface ActionRequest {
    /**
     * set request data
     */
    void setRequest();
}
