/*
 * Stand-in for Cordova's cordova.js and the app's native plug-ins (the mobile host is not part of this
 * project). XstoreM_GWT.html?cordova=stub loads it before the client, as the app's page loads cordova.js,
 * on a mobile user agent (e.g. Android's). It announces the device as Cordova does (window.device, then
 * "deviceready" on the document, also to listeners added later) and holds the plug-in objects that the
 * client's mobile implementations call. What the native side would do comes from window.cordovaStub:
 *   cordovaStub.raiseHardwareEvent(id, map)  a hardware event, e.g. ("MSR", {track1: "B4111"}), to the client
 *   cordovaStub.scan(text, format)           the result of the camera scan the client asked for
 *   cordovaStub.pressBackButton()            Android's back button
 *   cordovaStub.resume()                     the app comes back to the foreground
 *   cordovaStub.calls                        each plug-in call so far, e.g. "runNativeCommand printReceipt {...}"
 */
(function () {
  var calls = [];
  var hardwareEventCallback = null;
  var scanCallbacks = null;
  var readyFired = false;

  function record(call) {
    calls.push(call);
    console.log("cordova stand-in: " + call);
  }

  function later(fn) {
    setTimeout(fn, 0);
  }

  window.device = {platform: "Android", model: "Stand-in", name: "Stand-in", uuid: "cordova-stand-in",
    version: "0", cordova: "stand-in"};

  window.cordova = {
    platformId: "android",
    version: "stand-in",
    plugins: {
      posHardware: {
        initialize: function (onReady) {
          record("initialize");
          later(function () { onReady("initialized"); });
        },
        registerHardwareEventCallback: function (onEvent, onError) {
          record("registerHardwareEventCallback");
          hardwareEventCallback = onEvent;
        },
        hideSplashScreen: function () {
          record("hideSplashScreen");
        },
        // an Android device has no iOS model code
        hardwareProperties: function () {
          return {model: "Stand-in", iosmodel: ""};
        },
        runNativeCommand: function (name, onSuccess, onError, version, command) {
          record("runNativeCommand " + name + " " + JSON.stringify(command));
          later(function () { onSuccess("done"); });
        },
        reinitialize: function (onSuccess, onError) {
          record("reinitialize");
          later(onSuccess);
        }
      },
      barcodeScanner: {
        scan: function (onSuccess, onError, options) {
          record("scan " + JSON.stringify(options));
          scanCallbacks = {onSuccess: onSuccess, onError: onError};
        }
      },
      Keyboard: {
        show: function () { record("Keyboard.show"); },
        close: function () { record("Keyboard.close"); },
        disableScrollingInShrinkView: function (disable) { record("Keyboard.disableScrollingInShrinkView " + disable); }
      },
      ScreenUtil: {
        initialize: function () { record("ScreenUtil.initialize"); }
      },
      SharedPrefs: {
        create: function (options) {
          return {
            putString: function (key, value, onSuccess, onError) {
              record("SharedPrefs " + options.name + " " + key + "=" + value);
              later(onSuccess);
            }
          };
        }
      }
    }
  };

  // the in-app browser plug-in takes over window.open
  window.open = function (url, target, options) {
    record("open " + url + " " + target);
    return {addEventListener: function () {}, removeEventListener: function () {}, close: function () {},
      show: function () {}, executeScript: function () {}, insertCSS: function () {}};
  };

  navigator.app = {
    exitApp: function () { record("exitApp"); }
  };

  // Cordova's "deviceready" also reaches listeners added after it was fired
  var addEventListener = document.addEventListener;
  document.addEventListener = function (type, listener, options) {
    if ((type === "deviceready") && readyFired) {
      later(function () { listener.call(document, new Event("deviceready")); });
      return;
    }
    addEventListener.call(document, type, listener, options);
  };
  addEventListener.call(document, "DOMContentLoaded", function () {
    later(function () {
      readyFired = true;
      document.dispatchEvent(new Event("deviceready"));
    });
  });

  window.cordovaStub = {
    calls: calls,
    raiseHardwareEvent: function (id, map) {
      hardwareEventCallback({id: id, map: map});
    },
    scan: function (text, format) {
      var callbacks = scanCallbacks;
      scanCallbacks = null;
      callbacks.onSuccess({text: text, format: format || "QR_CODE", cancelled: false});
    },
    pressBackButton: function () {
      document.dispatchEvent(new Event("backbutton"));
    },
    resume: function () {
      document.dispatchEvent(new Event("resume"));
    }
  };
})();
