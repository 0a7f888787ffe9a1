/* Stand-in for Huawei Map Kit (com.huawei.hms.maps), which no public registry serves: only the members this project calls, no map behind it. */
package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public class HuaweiMapOptions implements Parcelable {
    public int describeContents() { return 0; }
    public void writeToParcel(Parcel dest, int flags) { }
}
