package billingapi

import gateway.PurchaseTrackGateway

/** The billing setup the billing client is built with: where it reports purchase steps. */
interface BillingConfig : PurchaseTrackGateway
