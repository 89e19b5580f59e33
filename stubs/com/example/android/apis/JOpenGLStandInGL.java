package com.example.android.apis;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for a device's OpenGL ES 1 driver, for a host that has none (Robolectric): every call
 * is accepted and draws nothing; primitive returns are 0 or false, and glGenTextures hands out
 * fresh ids 1, 2, 3...
 */
public final class JOpenGLStandInGL
{
	public static GL10 Create()
	{
		final int[] sNextId = { 1 };
		return (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class }, (inProxy, inMethod, inArgs) ->
		{
			final String sName = inMethod.getName();
			if (sName.equals("glGenTextures"))
			{
				final int sCount = (Integer)inArgs[0];
				for (int i = 0; i < sCount; i++)
				{
					if (inArgs[1] instanceof IntBuffer) ((IntBuffer)inArgs[1]).put(sNextId[0]++);
					else ((int[])inArgs[1])[(Integer)inArgs[2] + i] = sNextId[0]++;
				}
				return null;
			}
			if (sName.equals("equals")) return inProxy == inArgs[0];
			if (sName.equals("hashCode")) return System.identityHashCode(inProxy);
			if (sName.equals("toString")) return "JOpenGLStandInGL";
			final Class<?> sType = inMethod.getReturnType();
			if (sType == boolean.class) return false;
			if (sType == int.class) return 0;
			if (sType == float.class) return 0f;
			return null;
		});
	}
}
