package billing

import billingapi.BillingConfig
import gateway.PurchaseTrackGateway

/** The app's billing setup: purchase steps go to [PurchaseTrackGatewayImpl]. */
class AppBillingConfig : BillingConfig, PurchaseTrackGateway by PurchaseTrackGatewayImpl()
