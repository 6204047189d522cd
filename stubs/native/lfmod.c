/* Stand-in for the native FMOD sound library lfmod (the natives of
 * com.oblarix.api.soundapi.LSoundManager): not the real sound library, no audio output. Each JNI
 * function only calls the static Java method of the same name in stubs.FmodStub with the same
 * arguments. */
#define STUB_CLASS "stubs/FmodStub"
#define JNI_NAME(name) Java_com_oblarix_api_soundapi_LSoundManager_##name
#include "forward.h"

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

NATIVES(DEFINE)
