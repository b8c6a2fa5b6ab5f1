package com.lanlevan.vr.ui;

import android.view.View;

import com.lanlevan.vr.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * ioc
 */
class FragmentBase$1 implements View.OnClickListener {
	/**
	 * Object whose annotated method is invoked on click.
	 */
	final IocHost target;

	FragmentBase$1(IocHost target) {
		this.target = target;
	}

	@Override
	public void onClick(View view) {
		// The Method is read from the view tag, so the tag must be set before a click.
		Method method = (Method) view.getTag(R.id.base_ioc_method_id);
		Class<?>[] param = method.getParameterTypes();
		try {
			// Only no-arg methods or a single View-compatible parameter are accepted; anything
			// else throws and is caught below.
			if (param != null && param.length != 0) {
				if (param.length == 1
						&& (View.class.isAssignableFrom(param[0]))) {
					method.invoke(target, view);
				} else
					throw new IllegalArgumentException(
							"DT:activitybase ioc param error");
			} else {
				method.invoke(target, new Object[0]);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// Exceptions thrown by the handler are wrapped here and only printed, so a click never
			// crashes.
			e.printStackTrace();
		}
	}
}
