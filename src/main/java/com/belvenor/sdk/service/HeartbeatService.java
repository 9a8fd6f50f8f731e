package com.belvenor.sdk.service;

/**
 * The framework's heartbeat: the same service as com.bradara.sdk.service.HeartbeatService, declared
 * under the framework's own name.
 */
public class HeartbeatService extends com.bradara.sdk.service.HeartbeatService {
}
