/*
 * Empty request type: a config query carries no fields.
 */
package com.lanmevia.sdk.activity.protocol.request;

public class ConfigQueryRequest
{
}
