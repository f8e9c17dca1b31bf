/*
 * Status exception mapper with no members of its own; FeatureCheckedCall holds one.
 */
package apiclient;

import com.google.android.gms.common.api.internal.StatusExceptionMapper;

public final class StatusMapper implements StatusExceptionMapper {
    public StatusMapper() {
    }
}
