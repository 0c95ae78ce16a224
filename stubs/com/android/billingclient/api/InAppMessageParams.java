// Stand-in for Play Billing's InAppMessageParams (categories of in-app messages to show).
package com.android.billingclient.api;

import java.util.HashSet;
import java.util.Set;

public final class InAppMessageParams {
    final Set<Integer> categories;

    private InAppMessageParams(Set<Integer> categories) {
        this.categories = categories;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Only TRANSACTIONAL is declared here. Play Billing's InAppMessageCategoryId also has
     * UNKNOWN_IN_APP_MESSAGE_CATEGORY_ID.
     */
    public static final class InAppMessageCategoryId {
        public static final int TRANSACTIONAL = 2;
    }

    public static final class Builder {
        private final Set<Integer> categories = new HashSet<>();

        public Builder addInAppMessageCategoryToShow(int category) {
            categories.add(category);
            return this;
        }

        public Builder addAllInAppMessageCategoriesToShow() {
            categories.add(InAppMessageCategoryId.TRANSACTIONAL);
            return this;
        }

        public InAppMessageParams build() {
            return new InAppMessageParams(categories);
        }
    }
}
