/* Stand-in for the native Direct3D renderer library d3dcanvas (the natives of
 * com.oblarix.api.renderapi.LD3DCanvas): not the real renderer. Each JNI function only calls the
 * static Java method of the same name in stubs.D3DCanvasStub with the same arguments. */
#define STUB_CLASS "stubs/D3DCanvasStub"
#define JNI_NAME(name) Java_com_oblarix_api_renderapi_LD3DCanvas_##name
#include "forward.h"

#define S "Ljava/lang/String;"

/* X(call type, C return type, name, signature, (, parameters), (, arguments)) */
#define NATIVES(X) \
	X(Int, jint, InitD3D, "(II)I", (, jint a, jint b), (, a, b)) \
	X(Int, jint, KillD3D, "()I", (), ()) \
	X(Boolean, jboolean, SetColorMode, "(Z)Z", (, jboolean a), (, a)) \
	X(Int, jint, BeginRender, "()I", (), ()) \
	X(Void, void, ShowBuffer, "(I)V", (, jint a), (, a)) \
	X(Void, void, ShowFPS, "(Z)V", (, jboolean a), (, a)) \
	X(Void, void, SetAlphaFactor, "(I)V", (, jint a), (, a)) \
	X(Void, void, SetDefaultAlpha, "()V", (), ()) \
	X(Long, jlong, GetTimeMillis, "()J", (), ()) \
	X(Boolean, jboolean, IsDevice32Bit, "()Z", (), ()) \
	X(Void, void, ClearAll, "()V", (), ()) \
	X(Int, jint, LoadImage, "(" S ")I", (, jstring a), (, a)) \
	X(Int, jint, DumpImage, "(I)I", (, jint a), (, a)) \
	X(Int, jint, DumpAllImages, "()I", (), ()) \
	X(Int, jint, GetImageWidth, "(I)I", (, jint a), (, a)) \
	X(Int, jint, GetImageHeight, "(I)I", (, jint a), (, a)) \
	X(Void, void, SetImageRotatePoint, "(III)V", (, jint a, jint b, jint c), (, a, b, c)) \
	X(Int, jint, RenderImage, "(IIIFIJ)I", (, jint a, jint b, jint c, jfloat d, jint e2, jlong f), (, a, b, c, d, e2, f)) \
	X(Void, void, RenderShade, "(I)V", (, jint a), (, a)) \
	X(Void, void, InstallFont, "(" S "Z)V", (, jstring a, jboolean b), (, a, b)) \
	X(Void, void, UninstallFont, "(" S "Z)V", (, jstring a, jboolean b), (, a, b)) \
	X(Int, jint, CreateTextSprite, "(" S "IIIIIIII" S "IZZZ)I", \
		(, jstring a, jint b, jint c, jint d, jint e2, jint f, jint g, jint h, jint i, jstring j, jint k, jboolean l, jboolean m, jboolean n), \
		(, a, b, c, d, e2, f, g, h, i, j, k, l, m, n)) \
	X(Int, jint, GetTextHeight, "(I)I", (, jint a), (, a)) \
	X(Int, jint, GetTextWidth, "(I)I", (, jint a), (, a)) \
	X(Int, jint, RenderTextSprite, "(III)I", (, jint a, jint b, jint c), (, a, b, c)) \
	X(Void, void, DumpTextSprite, "(I)V", (, jint a), (, a)) \
	X(Void, void, SetupCube, "()V", (), ()) \
	X(Void, void, AddHotSpot, "(" S "IIIII" S ")V", (, jstring a, jint b, jint c, jint d, jint e2, jint f, jstring g), (, a, b, c, d, e2, f, g)) \
	X(Void, void, ClearHotSpots, "()V", (), ()) \
	X(Void, void, AddAnimation, "(" S "III)V", (, jstring a, jint b, jint c, jint d), (, a, b, c, d)) \
	X(Void, void, ClearAnimations, "()V", (), ()) \
	X(Void, void, LoadTextures, "([" S ")V", (, jobjectArray a), (, a)) \
	X(Void, void, LoadCursors, "([" S ")V", (, jobjectArray a), (, a)) \
	X(Void, void, SetCursor, "(I)V", (, jint a), (, a)) \
	X(Void, void, UpdateFrame, "(FF)V", (, jfloat a, jfloat b), (, a, b)) \
	X(Void, void, Render3D, "()V", (), ()) \
	X(Int, jint, OpenMovie, "(" S ")I", (, jstring a), (, a)) \
	X(Void, void, PlayMovie, "(I)V", (, jint a), (, a)) \
	X(Int, jint, CloseMovie, "(I)I", (, jint a), (, a)) \
	X(Void, void, PauseMovie, "(I)V", (, jint a), (, a)) \
	X(Void, void, GotoMovieFrame, "(II)V", (, jint a, jint b), (, a, b)) \
	X(Int, jint, RenderMovie, "(IIIZ)I", (, jint a, jint b, jint c, jboolean d), (, a, b, c, d)) \
	X(Int, jint, GetFrameRate, "(I)I", (, jint a), (, a)) \
	X(Int, jint, GetSkippedFrames, "(I)I", (, jint a), (, a)) \
	X(Void, void, SetForceNoMovieAlpha, "(Z)V", (, jboolean a), (, a)) \
	X(Int, jint, GetKeyPressed, "()I", (), ()) \
	X(Boolean, jboolean, IsShiftDown, "()Z", (), ()) \
	X(Boolean, jboolean, IsCtrlDown, "()Z", (), ()) \
	X(Object, jintArray, GetMouseInfo, "()[I", (), ()) \
	X(Void, void, InitCustomCursor, "([" S ")V", (, jobjectArray a), (, a)) \
	X(Void, void, SetCursorEnabled, "(I)V", (, jint a), (, a)) \
	X(Void, void, SetCursorImage, "(I)V", (, jint a), (, a)) \
	X(Void, void, SetDraggedSprite, "(III)V", (, jint a, jint b, jint c), (, a, b, c)) \
	X(Void, void, RenderCursor, "(II)V", (, jint a, jint b), (, a, b)) \
	X(Int, jint, Test, "()I", (), ())

NATIVES(DEFINE)
