package com.solvimex.sdkkit.gameplatform.data.factory;

import java.util.HashMap;
import java.util.Map;

/** One shared bean per cache key (CacheKey.Bean), made on first use and kept for the process. */
public class BeanFactory {

	private static final Map<Integer, Object> beans = new HashMap<Integer, Object>();

	public static synchronized <T> T get(int key, Class<T> clazz) {
		Object bean = beans.get(key);
		if (bean == null) {
			try {
				bean = clazz.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			beans.put(key, bean);
		}
		return clazz.cast(bean);
	}
}
