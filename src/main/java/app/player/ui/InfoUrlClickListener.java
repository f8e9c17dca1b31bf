/*
 * Opens the app's info screen on click. The listener adds the URL-encoded data to the given url
 * and wraps the result in an intent URI built from the app scheme. It then starts that intent
 * limited to this package. It reads the activity from the shared FragmentEntry holder.
 */
package app.player.ui;

import android.content.Intent;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import lookup.FragmentEntry;

import host.HostActivity;

import kr.ixtevio.lib.zoneplayer.service.settings.StringSettings;

public final class InfoUrlClickListener implements View.OnClickListener {
  public final FragmentEntry holder;
  public final String url;
  public final String data;

  public InfoUrlClickListener(FragmentEntry holder, String url, String data) {
    this.holder = holder;
    this.url = url;
    this.data = data;
  }

  @Override
  public final void onClick(View view) {
    String url = this.url;
    // Nothing happens unless both url and data are set.
    if (url != null) {
      String data = this.data;
      if (data != null) {
        try {
          // URLEncoder uses form encoding, so url must already carry a query. For example, url
          // "x?a=1" with data "b c" becomes "x?a=1&data=b+c".
          url = url + "&data=" + URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          // UTF-8 is a standard charset on every Java platform, so this branch does not run in
          // practice.
          throw new RuntimeException(e);
        }
        StringSettings settings = StringSettings.instance();
        HostActivity activity = this.holder.activity;
        // opens this app's own info screen through its custom scheme
        String uri = activity.getString(settings.app_scheme()) + "://"
            + activity.getString(2131886433) + "?info-url=" + url;
        try {
          // Restricting the intent to this package keeps it inside this app. A malformed URI is
          // logged and nothing opens.
          Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
          intent.setPackage(activity.getPackageName());
          activity.startActivity(intent);
        } catch (URISyntaxException e) {
          e.printStackTrace();
        }
      }
    }

  }
}
