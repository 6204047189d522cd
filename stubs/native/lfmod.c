/* Stand-in for the native FMOD sound library lfmod (the natives of
 * com.oblarix.api.soundapi.LSoundManager): not the real sound library, no audio output. Each JNI
 * function only calls the static Java method of the same name in stubs.FmodStub with the same
 * arguments. */
#include <jni.h>

static jclass cls;

static jclass stub(JNIEnv *e)
{
	jclass c;
	if (!cls && (c = (*e)->FindClass(e, "stubs/FmodStub")))
		cls = (*e)->NewGlobalRef(e, c);
	return cls;
}

#define P(...) __VA_ARGS__
#define RET_Void(x) x
#define FAIL_Void return
#define FAIL_Int return 0
#define RET_Int(x) return x

/* X(call type, C return type, name, signature, (, parameters), (, arguments)) */
#define NATIVES(X) \
	X(Void, void, InitFMOD, "()V", (), ()) \
	X(Void, void, CloseFMOD, "()V", (), ()) \
	X(Int, jint, LoadSound, "(Ljava/lang/String;)I", (, jstring a), (, a)) \
	X(Void, void, PlaySound, "(I)V", (, jint a), (, a)) \
	X(Void, void, DumpSound, "(I)V", (, jint a), (, a)) \
	X(Int, jint, GetLength, "(I)I", (, jint a), (, a)) \
	X(Int, jint, GetSoundDone, "(I)I", (, jint a), (, a)) \
	X(Int, jint, GetTime, "(I)I", (, jint a), (, a)) \
	X(Void, void, SetLoop, "(II)V", (, jint a, jint b), (, a, b)) \
	X(Void, void, SetPaused, "(IZ)V", (, jint a, jboolean b), (, a, b))

/* The class and method IDs are looked up on first use and cached, not in JNI_OnLoad: FindClass and
 * GetStaticMethodID initialise the Java class, and its initialisation (AWT) may wait for the JDK's
 * library-loading lock that JNI_OnLoad runs under (a deadlock when another thread touches the class
 * while the library loads). */
#define DEFINE(T, R, name, sig, params, args) \
	static jmethodID m_##name; \
	JNIEXPORT R JNICALL Java_com_oblarix_api_soundapi_LSoundManager_##name(JNIEnv *e, jobject self P params) \
	{ \
		if (!m_##name && (!stub(e) || !(m_##name = (*e)->GetStaticMethodID(e, cls, #name, sig)))) \
			FAIL_##T; \
		RET_##T((*e)->CallStatic##T##Method(e, stub(e), m_##name P args)); \
	}

NATIVES(DEFINE)
