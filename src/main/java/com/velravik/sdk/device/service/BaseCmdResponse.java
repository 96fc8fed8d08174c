package com.velravik.sdk.device.service;

/**
 * The reply to a device command; commands that return data reply with a subclass.
 */
public class BaseCmdResponse {
}
