package com.welririx.xstoremgwt.client.util;

import com.google.gwt.user.client.Event;

import jsinterop.annotations.JsFunction;
import jsinterop.annotations.JsPackage;
import jsinterop.annotations.JsType;

/**
 * JS interop for the browser's WebSocket class.
 */
@JsType(isNative = true, namespace = JsPackage.GLOBAL, name = "WebSocket")
public class JsWebSocket
{
  /**
   * 0 connecting, 1 open, 2 closing, 3 closed.
   */
  public int readyState;
  public JsOnOpen onopen;
  public JsOnClose onclose;
  public JsOnError onerror;
  public JsOnMessage onmessage;

  /**
   * Opens a connection to the URL (ws:// or wss://).
   */
  public JsWebSocket(String argUrl)
  {
  }

  public native void send(String argData);

  public native void close(int argCode, String argReason);

  @JsFunction
  public interface JsOnOpen
  {
    void onOpen(Event argEvent);
  }

  @JsFunction
  public interface JsOnClose
  {
    void onClose(JsCloseEvent argCloseEvent);
  }

  @JsFunction
  public interface JsOnError
  {
    void onError(Event argErrorEvent);
  }

  @JsFunction
  public interface JsOnMessage
  {
    void onMessage(JsMessageEvent argMessageEvent);
  }

  /**
   * The browser's CloseEvent.
   */
  @JsType(isNative = true, namespace = JsPackage.GLOBAL, name = "CloseEvent")
  public static class JsCloseEvent
  {
    public int code;
    public String reason;
  }

  /**
   * The browser's MessageEvent; text messages only.
   */
  @JsType(isNative = true, namespace = JsPackage.GLOBAL, name = "MessageEvent")
  public static class JsMessageEvent
  {
    public String data;
  }
}
