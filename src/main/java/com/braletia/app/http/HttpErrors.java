/*
 * Shared HTTP constants: an error-text formatter, numeric error codes, network sizes and
 * millisecond timeouts, empty marker interfaces and an enum of IP source kinds.
 */
package com.braletia.app.http;

public class HttpErrors
{
  /**
   * Puts code in brackets after a fixed label; a null code shows as the text null.
   */
  public static String formatHttpError(String code)
  {
    return "HTTP错误码[" + code + "]";
  }

  public static class ErrorCodes
  {
    public static final int ERR_GENERIC = 100000;
    /**
     * Each network code is 100000 plus the HTTP status, e.g. 100504 for 504.
     */
    public static final int ERR_NET_501 = 100501;
    public static final int ERR_NET_502 = 100502;
    public static final int ERR_NET_503 = 100503;
    public static final int ERR_NET_504 = 100504;
    public static final int ERR_PARSE = 101001;
  }

  public static class NetConfig
  {
    public static final int BUFFER_SIZE = 16384;
    public static final int DEFAULT_PORT = 80;
    public static final int LONG_TIMEOUT_MS = 80000;
    public static final int TIMEOUT_MS = 30000;
  }

  public static abstract interface ErrorCodeMarker
  {
  }

  public static abstract interface TypeMarker
  {
  }

  public static abstract interface ResultMarker
  {
  }

  public static abstract interface ConfigMarker
  {
  }

  public static abstract interface FlagMarker
  {
  }

  public static enum IpSourceType {
    
    INNER_IP,
    
    EXTERN_IP,
    
    RC;
  }
}
