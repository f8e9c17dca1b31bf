/*
 * Immutable key that combines an api object, its options and an account key. equals compares all
 * three with ObjectUtil.equal, and the hash is computed once in the constructor.
 */
package apiclient;

import com.google.android.gms.common.api.Api$ApiOptions;

import common.ObjectUtil;

import java.util.Arrays;

public final class ApiKey {
    public final int hash;
    public final com.google.android.gms.common.api.b_2 api;
    public final Api$ApiOptions options;
    public final String accountKey;

    public ApiKey(com.google.android.gms.common.api.b_2 api, Api$ApiOptions options, String accountKey) {
        this.api = api;
        this.options = options;
        this.accountKey = accountKey;
        // Hashed from the same three fields that equals compares, so equal keys get equal hashes.
        // The fields are final, so the cached value never goes stale.
        this.hash = Arrays.hashCode(new Object[]{api, options, accountKey});
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey other = (ApiKey) obj;
        return ObjectUtil.equal(this.api, other.api) && ObjectUtil.equal(this.options, other.options) && ObjectUtil.equal(this.accountKey, other.accountKey);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
