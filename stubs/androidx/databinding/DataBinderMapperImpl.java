// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler
// generates into an app: it merges the app module's mapper (which names the library modules').
// Named, not imported, so the stand-in builds while the app's mapper is still kept out.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
	DataBinderMapperImpl() {
		if (!addMapper("kr.obdafen.middle.player.DataBinderMapperImpl")) {
			addMapper("kr.co.ixtevio.ebsutils.DataBinderMapperImpl");
			addMapper("kr.co.ixtevio.zoneutils.DataBinderMapperImpl");
		}
	}
}
