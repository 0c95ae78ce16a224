/*
 * Tracks Bluetooth headset connections for the app. initProfiles asks the default adapter for a
 * proxy of each type in profileTypes, and the shared listener stores each proxy in the static
 * profiles map as the system delivers it. collectDeviceNames then reads connected devices from
 * those stored proxies, so it finds nothing until initProfiles has run and a proxy has arrived.
 * isProfileConnected skips the map and queries the adapter directly. Every query first checks the
 * BLUETOOTH permission and returns null without it.
 */
package app.util2;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.Utils;

public class BluetoothProfiles {
    /**
     * Profile types requested by initProfiles; a type added here also becomes visible to
     * collectDeviceNames when it is called with a null filter.
     */
    public final static int[] profileTypes = new int[]{
            BluetoothProfile.HEADSET,
    };
    /**
     * Shared by all callers and written only by profileListener, so it stays empty until the
     * system connects a proxy requested by initProfiles.
     */
    public final static Map<Integer, BluetoothProfile> profiles = new HashMap<>(profileTypes.length);
    public final static BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceDisconnected(int profile) {
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // A later connection for the same profile key replaces the earlier proxy.
            getProfiles().put(profile, proxy);
        }
    };
    /**
     * Left false when initProfiles returns early for a missing permission or adapter, so a later
     * call can try again.
     */
    public static boolean initialized =
            false;

    public static Set<String> getConnectedDeviceNames(Context context) {
        return collectDeviceNames(context, BluetoothProfile.HEADSET);
    }

    public static void initProfiles(Context context) {
        if (context == null || context.getApplicationContext() == null || initialized) {
            return;
        }
        if (!Utils.isPermissionGranted(context, Manifest.permission.BLUETOOTH)) {
            return;
        }
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return;
            }
            for (int profileType : profileTypes) {
                adapter.getProfileProxy(context.getApplicationContext(), profileListener, profileType);
            }
        } catch (Exception ignore) {
        }
        // Reached even when getProfileProxy throws, because the catch falls through, so a failed
        // request is not retried.
        initialized = true;
    }

    public static Map<Integer, BluetoothProfile> getProfiles() {
        return profiles;
    }

    /**
     * Names of devices connected through the given profile, or through any profile when it is null.
     * If an error occurs midway, the names collected so far are returned.
     */
    public static Set<String> collectDeviceNames(Context context, Integer profileType) {
        if (!Utils.isPermissionGranted(context, Manifest.permission.BLUETOOTH)) {
            return null;
        }
        // Still null if getDefaultAdapter throws, so null can come back for no permission, no
        // adapter, or that exception.
        Set<String> connectedDevices = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return null;
            }
            // Empty rather than null when no proxy has been delivered yet.
            connectedDevices = new HashSet<>();
            for (Map.Entry<Integer, BluetoothProfile> entry : getProfiles().entrySet()) {
                if (profileType == null || entry.getKey().equals(profileType)) {
                    BluetoothProfile profile = entry.getValue();
                    if (profile == null) {
                        continue;
                    }
                    List<BluetoothDevice> devices = profile.getConnectedDevices();
                    for (BluetoothDevice device : devices) {
                        String name = device.getName();
                        // Devices with a null or empty name are left out, and equal names from
                        // different devices collapse into one entry.
                        if (!TextUtils.isEmpty(name)) {
                            connectedDevices.add(name);
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return connectedDevices;
    }

    public static Boolean isProfileConnected(Context context) {
        if (!Utils.isPermissionGranted(context, Manifest.permission.BLUETOOTH)) {
            return null;
        }
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // -1 marks a missing adapter and never equals STATE_CONNECTED, so that case returns
            // false, not null.
            int connectionState =adapter != null ? adapter.getProfileConnectionState(BluetoothProfile.HEADSET) : -1;
            return connectionState == BluetoothProfile.STATE_CONNECTED;
        } catch (Exception ignore) {
            return null;
        }
    }
}
