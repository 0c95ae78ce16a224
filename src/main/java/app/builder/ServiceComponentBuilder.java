/*
 * Fluent builder that takes a Service and produces a ServiceComponent via build().
 */
package app.builder;

import android.app.Service;

import components.ServiceComponent;

public interface ServiceComponentBuilder {

    ServiceComponentBuilder service(Service service);

    ServiceComponent build();
}
