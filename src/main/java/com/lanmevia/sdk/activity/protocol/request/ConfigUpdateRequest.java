/*
 * Request holder that carries only the config version, which is null until set.
 */
package com.lanmevia.sdk.activity.protocol.request;

public class ConfigUpdateRequest
{
  public String configVersion;

  public void setConfigVersion(String configVersion) {
    this.configVersion = configVersion;
  }
}
