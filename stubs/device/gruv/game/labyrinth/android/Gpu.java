/*
 * Stand-in for the phone's GPU (none can be had here): the EGL check answers that OpenGL ES 2.0 is
 * there, and gl() is a GL20 and GL10 that draws nothing but hands out object ids and reports every
 * shader compiled and every program linked.
 */
package gruv.game.labyrinth.android;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class Gpu {

	@Implementation
	protected boolean checkGL20 () {
		return true;
	}

	public static Object gl () {
		int[] ids = {0};
		return Proxy.newProxyInstance(Gpu.class.getClassLoader(),
			new Class<?>[] {GL20.class, javax.microedition.khronos.opengles.GL10.class}, (proxy, method, args) -> {
				String name = method.getName();
				Class<?> type = method.getReturnType();
				if (method.getDeclaringClass() == Object.class) return name.equals("equals") ? proxy == args[0]
					: name.equals("hashCode") ? System.identityHashCode(proxy) : "gpu";
				if (name.startsWith("glGen") || name.startsWith("glCreate")) {
					if (type == int.class) return ++ids[0];
					if (args.length == 2 && args[1] instanceof IntBuffer) {
						IntBuffer buffer = (IntBuffer)args[1];
						for (int i = 0; i < (Integer)args[0]; i++)
							buffer.put(buffer.position() + i, ++ids[0]);
					}
				}
				if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					&& ((Integer)args[1] == GL20.GL_COMPILE_STATUS || (Integer)args[1] == GL20.GL_LINK_STATUS))
					((IntBuffer)args[2]).put(0, 1);
				if (type == String.class) return "";
				return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
			});
	}
}
