package com.app.model.protocol;

/** A reply that carries only the error code and reason. */
public class GeneralResultP extends BaseProtocol {
}
