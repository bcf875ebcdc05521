// Stands in for ARouter's runtime (com.alibaba.android.arouter.facade.template.IProvider): a service that a
// route path names; ARouter makes one instance, calls init once and hands it out.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
