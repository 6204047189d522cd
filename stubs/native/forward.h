/* Part of the stand-ins for the native libraries d3dcanvas and lfmod: the forwarding that both share.
 * The including file defines STUB_CLASS (the Java class, e.g. "stubs/FmodStub"), JNI_NAME(name) (the
 * JNI function name of a native) and NATIVES(X), then writes NATIVES(DEFINE). */
#include <jni.h>

static jclass cls;

static jclass stub(JNIEnv *e)
{
	jclass c;
	if (!cls && (c = (*e)->FindClass(e, STUB_CLASS)))
		cls = (*e)->NewGlobalRef(e, c);
	return cls;
}

#define P(...) __VA_ARGS__
#define RET_Void(x) x
#define FAIL_Void return
#define FAIL_Int return 0
#define FAIL_Boolean return 0
#define FAIL_Long return 0
#define FAIL_Object return 0
#define RET_Int(x) return x
#define RET_Boolean(x) return x
#define RET_Long(x) return x
#define RET_Object(x) return x

/* The class and method IDs are looked up on first use and cached, not in JNI_OnLoad: FindClass and
 * GetStaticMethodID initialise the Java class, and its initialisation (AWT) may wait for the JDK's
 * library-loading lock that JNI_OnLoad runs under (a deadlock when another thread touches the class
 * while the library loads). */
#define DEFINE(T, R, name, sig, params, args) \
	static jmethodID m_##name; \
	JNIEXPORT R JNICALL JNI_NAME(name)(JNIEnv *e, jobject self P params) \
	{ \
		if (!m_##name && (!stub(e) || !(m_##name = (*e)->GetStaticMethodID(e, cls, #name, sig)))) \
			FAIL_##T; \
		RET_##T((*e)->CallStatic##T##Method(e, stub(e), m_##name P args)); \
	}
