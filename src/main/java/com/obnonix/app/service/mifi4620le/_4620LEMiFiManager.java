/*
 * Drives a 4620-series MiFi hotspot through its web pages. Each read posts a page request with the
 * stored secure token, checks that the returned HTML is a logged-in page of this model, and
 * scrapes values by CSS selector, regex or key=value parsing. The results are written into the
 * shared MiFiModel.INSTANCE, which is then posted on the event bus. Reads are separate
 * asynchronous requests, so several posts can arrive in any order, each carrying whatever fields
 * are filled by then. saveWiFiSettings is the only write; it sends two form posts and updates the
 * model only after both succeed, while the roaming, blocking and notification methods do nothing.
 */
package com.obnonix.app.service.mifi4620le;

import com.obnonix.app.model.BatteryStatus;
import com.obnonix.app.model.CellularServiceStatus;
import com.obnonix.app.model.ConnectedDevice;
import com.obnonix.app.model.DataUsageStatistics;
import com.obnonix.app.model.MiFiModel;
import com.obnonix.app.model.SimStatus;
import com.obnonix.app.model.WiFiSettings;
import com.obnonix.app.service.AbstractMiFiManager;
import com.obnonix.app.service.Handler;
import com.obnonix.app.service.JerryMiFiCallback;
import com.obnonix.app.service.JerryTextMiFiCallback;
import com.obnonix.app.service.MiFiCallback;
import com.obnonix.app.service.MiFiManager;
import com.obnonix.app.service.RetrofitErrorHandler;
import com.obnonix.app.util.Constants;
import com.obnonix.app.util.Helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jodd.jerry.Jerry;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class _4620LEMiFiManager extends AbstractMiFiManager<MiFi4620LEWebUIService> implements MiFiManager {

  /**
   * Sent with every page request and form post made by this class.
   */
  private final String secureToken;

  public _4620LEMiFiManager(String secureToken, MiFi4620LEWebUIService restService, RetrofitErrorHandler errorHandler) {
    super(restService, errorHandler);
    this.secureToken = secureToken;
  }

  @Override
  public Boolean isRoamingSupported() {
    // All three roaming queries answer FALSE, matching the empty saveCellularServiceSettings.
    return Boolean.FALSE;
  }

  @Override
  public Boolean isDomesticRoamingSupported() {
    return Boolean.FALSE;
  }

  @Override
  public Boolean isInternationalRoamingSupported() {
    return Boolean.FALSE;
  }

  @Override
  public String getFriendlyURL() {
    // No friendly URL is offered for this device, so callers get null.
    return null;
  }

  @Override
  public void loadEverything() {
    // These four requests are started one after another without waiting, and each posts the model
    // when its own reply is handled. Device info is not part of this batch and is loaded only
    // through loadDeviceInfo.
    getServiceStatus();
    getDataUsage();
    getWifiSettings();
    loadDevices();
  }

  @Override
  public void saveCellularServiceSettings(Boolean domesticRoaming, Boolean internationalRoaming, Handler<Boolean> handler) {
    // We definitely don't have the capability to control roaming with this device.
  }

  @Override
  public void saveWiFiSettings(final String ssid, final String password,
          final Boolean ssidBroadcast, final Handler<Boolean> handler) {

    // The wireless page is fetched first only so that isValid can confirm a logged-in 4620
    // session. Its content is not read, and the two setting posts are sent from its handler.
    restService.postMifiCgi("wireless.html", "get", secureToken, new JerryMiFiCallback(errorHandler) {
      @Override
      public boolean isValid(Jerry doc) {
        // This test appears in every request of this class. The footer model text must contain
        // "4620" and the top-right link must read "Logout", which marks a logged-in page of this
        // model.
        return doc.$("#bottom_model_info").text().contains("4620") && doc.$("#main-top-inner > .right > a").text().contains("Logout");
      }

      @Override
      public void handle(Jerry doc) {
        // This is the model's own settings object, not a copy, so the updates below are visible to
        // every reader of MiFiModel.INSTANCE.
        final WiFiSettings newSettings = MiFiModel.INSTANCE.wifiSettings;
        final AtomicBoolean firstRequestComplete = new AtomicBoolean(false);
        final AtomicBoolean errorOccurred = new AtomicBoolean(false);

        Callback<Response> callback = new Callback<Response>() {
          @Override
          public void success(Response s, Response response) {
            // The first success only marks a request as done. The second success applies the new
            // values, and only if neither request failed. Example: wifi post succeeds (flag set,
            // nothing done), then broadcast post succeeds (getAndSet returns true, no error), so
            // the model is updated and the handler gets true once.
            if (firstRequestComplete.getAndSet(true) && !errorOccurred.get()) {
              newSettings.setWiFiSSID(ssid);
              newSettings.setWiFiKey(password);
              newSettings.setWiFiSSIDBroadcastEnabled(ssidBroadcast);

              eventBus.post(MiFiModel.INSTANCE);
              handler.handle(true);
            }
          }

          @Override
          public void failure(RetrofitError error) {
            // Report a failure once: the first of the two requests to fail reports it
            if (!firstRequestComplete.getAndSet(true) || !errorOccurred.get()) {
              // Setting the error flag stops a later success from updating the model. After one
              // failure, the other request's failure falls through both tests and is not reported
              // again.
              errorOccurred.set(true);
              handler.handle(false);
            }
          }
        };

        // Both posts share one callback, so the handler is called exactly once: true after two
        // successes, false after the first failure.
        restService.postWifiSettings
            ("Secure",
                ssid,
                "bgn",
                "1",
                "0",
                "WPA2-AES",
                password,

                "updateSetProfile",
                "wifi_restart.html",
                "secure",
                "1",

                "Secure",
                "bgn",
                "0",
                "WPA2-AES",
                "0", secureToken, callback);

        restService.postBroadcastSettings
            (ssidBroadcast ? "NP_WiSsidBroadcast" : null,
                "10",
                "NP_RoVpnPass",
                "10110",
                "30",
                "60",
                "2",
                "en",
                "0",
                "0",
                "",

                "save",
                "1",
                ssidBroadcast ? "1" : "0",
                "2",
                "0",

                "0",
                "en",
                "1",
                "0",
                "0",

                "1",
                "0",
                "0",
                "2",
                "5",
                "60",
                "advanced.html",
                "", secureToken, "10", "10", "30", callback
                );
      }

      @Override
      public void failure(RetrofitError error) {
        // A failed fetch of the wireless page means neither setting post is sent.
        handler.handle(false);
      }
    });
  }

  @Override
  public void loadDevices() {
    restService.postMifiCgi("connectedevices.html", "get", secureToken, new JerryMiFiCallback(errorHandler) {
      @Override
      public boolean isValid(Jerry doc) {
        return doc.$("#bottom_model_info").text().contains("4620") && doc.$("#main-top-inner > .right > a").text().contains("Logout");
      }

      @Override
      public void handle(Jerry doc) {
        List<ConnectedDevice> list = new ArrayList<>();
        // Each row in the second tbody of the device table becomes one device. An empty table
        // gives an empty list, which still replaces the previous list.
        Jerry deviceListTable = doc.$("#connectedDeviceList > tbody:nth-child(2) > tr");
        
        for(Jerry bRow : deviceListTable) {
          
          ConnectedDevice myDevice = new ConnectedDevice();

          myDevice.setConnectedDeviceApplianceType("Generic");
          myDevice.setConnectedDeviceFriendlyName("");
          // Host name comes from column 1, MAC from column 3, and IPv4 from the first row of the
          // nested ip table in column 4.
          myDevice.setConnectedDeviceHostName(bRow.children().filter("td:nth-child(1)").text());
          myDevice.setConnectedDeviceMacAddress(bRow.children().filter("td:nth-child(3)").text());
          myDevice.setConnectedDeviceIPv4Address(bRow.children().filter("td:nth-child(4) > table.ip > tbody > tr:nth-child(1) > td:nth-child(2)").text());

          myDevice.setConnectedDeviceConnectionType("WiFi");
          myDevice.setConnectedDeviceBlockable(true);
          
          list.add(myDevice);
        }

        // The list is replaced as a whole rather than merged, so devices no longer shown disappear
        // from the model.
        MiFiModel.INSTANCE.connectedDevices = list;
        eventBus.post(MiFiModel.INSTANCE);
      }
    });
  }

  @Override
  public Boolean isBlockClickable() {
    return Boolean.FALSE;
  }

  @Override
  public void blockDevice(String mac, Handler<Boolean> handler) {
  }

  @Override
  public void unblockDevice(String mac, Handler<Boolean> handler) {
  }

  @Override
  public void loadNotifications() {
  }

  @Override
  public void markNotificationsAsRead() {
  }

  @Override
  public void loadDeviceInfo() {
    // Two independent requests fill different model fields, and each posts the model separately. A
    // listener may therefore see IMEI and versions without the phone number, or the reverse.
    restService.postMifiCgi("systatus.html", "get", secureToken, new JerryMiFiCallback(errorHandler) {
      @Override
      public boolean isValid(Jerry doc) {
        return doc.$("#bottom_model_info").text().contains("4620") && doc.$("#main-top-inner > .right > a").text().contains("Logout");
      }

      @Override
      public void handle(Jerry doc) {        
        MiFiModel.INSTANCE.imei = doc.$("#content-inner > div:nth-child(3) > ul > li:nth-child(3) > div.form-items").text().trim();
        MiFiModel.INSTANCE.modemFWVersion = doc.$("#content-inner > div:nth-child(3) > ul > li:nth-child(7) > div.form-items").text().trim();
        MiFiModel.INSTANCE.softwareVersion = doc.$("#content-inner > div:nth-child(3) > ul > li:nth-child(5) > div.form-items").text().trim();
        
        eventBus.post(MiFiModel.INSTANCE);
        
      }
    });
    
    restService.postMifiCgi("diag.html", "get", secureToken, new JerryMiFiCallback(errorHandler) {
      @Override
      public boolean isValid(Jerry doc) {
        return doc.$("#bottom_model_info").text().contains("4620") && doc.$("#main-top-inner > .right > a").text().contains("Logout");
      }

      @Override
      public void handle(Jerry doc) {        
        MiFiModel.INSTANCE.phoneNumber = doc.$("#content-inner > div:nth-child(3) > ul > li:nth-child(2) > div.form-items").text().trim();
        eventBus.post(MiFiModel.INSTANCE);
      }
    });
  }

  @Override
  public boolean isBatteryPercentageSupported() {
    // The percentage comes from BaBattCapacity in the status text parsed by getServiceStatus.
    return true;
  }

  // Read the session receive/transmit counters from the WWAN page.
  private void getDataUsage() {
    restService.postMifiCgi("wwan.html", "get", secureToken, new JerryMiFiCallback(errorHandler) {
      @Override
      public boolean isValid(Jerry doc) {
        return doc.$("#bottom_model_info").text().contains("4620") && doc.$("#main-top-inner > .right > a").text().contains("Logout");
      }

      @Override
      public void handle(Jerry doc) {        
        
        // Only the first space-separated token is used. The text "12.9 x" gives "12.9", which is
        // parsed as a double and truncated to 12.
        String[] brText = doc.$("#sessionRx").text().split(" ");
        String[] btText = doc.$("#sessionTx").text().split(" ");
        
        long bReceived = (long) Double.parseDouble(brText[0]);
        long bTransmitted = (long) Double.parseDouble(btText[0]);
                
        // The constructor takes transmitted bytes first and received second, the reverse of the
        // parse order above.
        MiFiModel.INSTANCE.dataUsageStatistics = new DataUsageStatistics(
              bTransmitted,
              bReceived);

        eventBus.post(MiFiModel.INSTANCE);
      }
    });
  }

  private void getWifiSettings() {
    restService.postMifiCgi("wireless.html", "get", secureToken, new JerryTextMiFiCallback(errorHandler) {
      @Override
      public boolean isValid(Jerry doc, String rawHTML) {
        return doc.$("#bottom_model_info").text().contains("4620") && doc.$("#main-top-inner > .right > a").text().contains("Logout");
      }

      @Override
      public void handle(Jerry doc, String rawHTML) {
        final WiFiSettings wiFiSettings = MiFiModel.INSTANCE.wifiSettings;

        //### Find and set wifi name (SSID) ###
        Pattern pattern = Pattern.compile("var ssid=\"([^\"]+)\"");
        Matcher matcher = pattern.matcher(rawHTML);
        // Both start empty. Because the patterns need at least one character, a present but empty
        // value also leaves them as "".
        String ssid = "";
        String wifiPassword = "";

        // Only the first match in the page is taken.
        if(matcher.find())
        {
            ssid = matcher.group(1);
        }
        
        //### Find and set wifi password (key) ###
        pattern = Pattern.compile("var keystr=\"([^\"]+)\"");
        matcher = pattern.matcher(rawHTML);
        if(matcher.find())
        {
            wifiPassword = matcher.group(1);
        }
        
        //### Determine wifi security type ###
        pattern = Pattern.compile("var currProfile=\"([^\"]+)\"");
        matcher = pattern.matcher(rawHTML);
        // If currProfile is absent, the stored security and key keep their previous values. The
        // key is stored only for secured profiles, so for "Open" the old key stays.
        if(matcher.find())
        {
            // Check if open network (no password) or secured.
            if (matcher.group(1).equals("Open")) {
                wiFiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.NONE);
            } else {
                wiFiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.SECURE);
                wiFiSettings.setWiFiKey(wifiPassword);
            }
        }
        
        // The SSID is always overwritten, with "" when the page did not contain it.
        wiFiSettings.setWiFiSSID(ssid);

        //### Find and set wifi Broadcast state (ON or OFF) ###
        restService.postMifiCgi("advanced.html", "get", secureToken, new JerryMiFiCallback(errorHandler) {
          @Override
          public boolean isValid(Jerry doc) {
            return doc.$("#bottom_model_info").text().contains("4620") && doc.$("#main-top-inner > .right > a").text().contains("Logout");
          }

          @Override
          public void handle(Jerry doc) {
            Jerry broadcastSsid = doc.$("input[name=WiSsidBroadcast]");
            // Broadcast counts as enabled only when the value attribute is exactly "1". A missing
            // attribute or any other value gives false.
            Boolean wifiBroadcastState = (broadcastSsid != null && "1".equals(broadcastSsid.attr("value")));
            wiFiSettings.setWiFiSSIDBroadcastEnabled(wifiBroadcastState);

            eventBus.post(MiFiModel.INSTANCE);
          }
        });
      }
    });
  }

  private void getServiceStatus() {
    restService.getSrvStatus(new MiFiCallback<Response>(errorHandler) {
      @Override
      public void handle(Response s) {
        if(s != null) {
          // The body is split on the ESC character into key=value entries. Entries that do not
          // split into exactly two parts are skipped: "A=b=c" gives three parts and "A=" gives
          // one. A repeated key keeps its last value.
          String[] array = Helpers.text(s).split("\u001b");
          Map<String,String> map = new HashMap<>();
          for(String x : array) {
            String[] bRow = x.split("=");

            if (bRow.length == 2)
              map.put(bRow[0], bRow[1]);
          }

          // All three helpers fill model fields before the single post below, so listeners see
          // battery, service and SIM state together.
          getBatteryStatus(map);
          getCellularServiceStatus(map);
          getSimStatus(map);

          eventBus.post(MiFiModel.INSTANCE);
          
        } else {
          // A null response is passed to the error handler and nothing is posted.
          errorHandler.handle(null);
        }
      }
    });
  }

  private void getBatteryStatus(Map<String, String> map) {
    BatteryStatus batteryStatus = new BatteryStatus();
    // The device is always reported as having a battery.
    batteryStatus.setBatteryPresent(true);
    
    try {
        // A missing or non-numeric capacity throws NumberFormatException, which is ignored,
        // leaving the percentage at its default.
        batteryStatus.setBatteryChargeLevelPercentage(Integer.parseInt(map.get("BaBattCapacity")));
    } catch (NumberFormatException nfe) {
    }
    
    batteryStatus.setBatteryChargingState(
          !map.get("BaBattChg").equals("0"));

    MiFiModel.INSTANCE.batteryStatus = batteryStatus;
  }


  private void getCellularServiceStatus(Map<String, String> map) {
    CellularServiceStatus cellularServiceStatus = new CellularServiceStatus();

    // Determine if service is available or not.
    switch (map.get("WwConnStatus"))
    {
        // "Connected" maps to "InService", "Searching" keeps its name, and every other status,
        // such as "Disconnected", becomes "NoService".
        case "Connected":
            cellularServiceStatus.setCurrentServiceStatus("InService");
            break;
        case "Searching":
            cellularServiceStatus.setCurrentServiceStatus("Searching");
            break;
        default:
            cellularServiceStatus.setCurrentServiceStatus("NoService");
            break;
    }
    
    // WwRssi is used directly as the bar count, so it must be an integer string.
    cellularServiceStatus.setCurrentSignalStrengthInBars(
          Integer.parseInt(
                map.get("WwRssi")));

    cellularServiceStatus.setCurrentCarrierNetworkName(
          map.get("WwNetwkName"));

    cellularServiceStatus.setCurrentWirelessTechnology(
          map.get("WwNetwkTech"));
    
    // "0" means NotRoaming; any other value is passed through as is.
    switch (map.get("WwRoaming"))
    {
        // "0" becomes "NotRoaming". A value of "1" would be stored unchanged as "1".
        case "0":
            cellularServiceStatus.setCurrentRoamingState("NotRoaming");
            break;
        default:
            cellularServiceStatus.setCurrentRoamingState(
            map.get("WwRoaming"));
    }


    MiFiModel.INSTANCE.cellularServiceStatus = cellularServiceStatus;
  }

  private void getSimStatus(Map<String, String> map) {
    Constants.SimStatus simStatus;
    // Determines the status of the SIM card as indicated by the WwSimStatus variable.
    switch(map.get("WwSimStatus"))
    {
        // Codes "2", "3", "4", "5" and "7" have their own states. Any other code, such as "6",
        // becomes SimError.
        case "2":
            simStatus = Constants.SimStatus.NotPresent;
            break;
        case "3":
            simStatus = Constants.SimStatus.Ready;
            break;
        case "4":
            simStatus = Constants.SimStatus.PINLocked;
            break;
        case "5":
            simStatus = Constants.SimStatus.PUKLocked;
            break;
        case "7":
            simStatus = Constants.SimStatus.NotValid;
            break;
        default:
            simStatus = Constants.SimStatus.SimError;
            break;
    }

    // The enum constant's name is stored as text, for example code "4" gives "PINLocked".
    MiFiModel.INSTANCE.simStatus = new SimStatus(simStatus.name());
  }
}
