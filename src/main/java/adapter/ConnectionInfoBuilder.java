/*
 * Builds a connection record from a caller-given connection type plus the device's VPN and proxy
 * status. It sets that record on either the adcom Device builder or the SDK Device builder.
 */
package adapter;

import app.util2.DeviceInfo;

import com.explorestack.protobuf.adcom.ConnectionType;
import com.explorestack.protobuf.adcom.Context;

import io.bidmachine.protobuf.sdk.Device;

public final class ConnectionInfoBuilder {

    public final Context.Device.Connection buildConnection(android.content.Context context, ConnectionType connectionType) {
        Context.Device.Connection.Builder connection = Context.Device.Connection.newBuilder();
        connection.setType(connectionType);
        // DeviceInfo is queried on every build, so each record reflects the VPN and proxy state at
        // the time of the call.
        connection.setVpn(DeviceInfo.getVpnConnectionStatus(context));
        connection.setProxy(DeviceInfo.getProxyStatus(context));
        return connection.build();
    }

    public void applyConnection(android.content.Context context, Context.Device.Builder device, ConnectionType connectionType) {
        device.setConnection(buildConnection(context, connectionType));
    }

    public void applySdkConnection(android.content.Context context, Device.Builder device, ConnectionType connectionType) {
        device.setConnection(buildConnection(context, connectionType));
    }
}
