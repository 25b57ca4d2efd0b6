/*
 * Stand-in for the BeautyShopper native library, the program's image engine, which is not available.
 * It holds no logic: each native method of the program hands its object and arguments to the static
 * Java method of the same name in unnamed.BeautyShopper (stubs/unnamed/BeautyShopper.java) and returns
 * its result; a Java exception thrown there passes on to the caller.
 */
#include <jni.h>

#define U "Lunnamed/"
#define V U "VersionInfo;"
#define FNT U "FileNameType;"
#define DL U "DisplayLayer;"
#define JG U "javaGraphic;"

static jclass engine(JNIEnv *env, jmethodID *m, const char *name, const char *sig)
{
	jclass c = (*env)->FindClass(env, "unnamed/BeautyShopper");
	*m = c ? (*env)->GetStaticMethodID(env, c, name, sig) : NULL;
	return *m ? c : NULL;
}

#define CALL(kind, name, sig, ...) \
	jmethodID m; jclass c = engine(env, &m, name, sig); \
	return c ? (*env)->CallStatic##kind##Method(env, c, m, self, __VA_ARGS__) : 0;
#define CALL_VOID(name, sig, ...) \
	jmethodID m; jclass c = engine(env, &m, name, sig); \
	if (c) (*env)->CallStaticVoidMethod(env, c, m, self, __VA_ARGS__);

JNIEXPORT void JNICALL Java_unnamed_Doc_BS_1AddYourTypes(JNIEnv *env, jobject self, jobject type, jobject v)
{ CALL_VOID("BS_AddYourTypes", "(" U "Doc;" FNT V ")V", type, v) }

JNIEXPORT jint JNICALL Java_unnamed_Doc_BS_1FindFileType(JNIEnv *env, jobject self, jobject type, jobject v)
{ CALL(Int, "BS_FindFileType", "(" U "Doc;" FNT V ")I", type, v) }

JNIEXPORT void JNICALL Java_unnamed_Doc_BS_1GetDisplayLayers(JNIEnv *env, jobject self, jobject type, jobject stack, jobject v)
{ CALL_VOID("BS_GetDisplayLayers", "(" U "Doc;" FNT "Ljava/util/Stack;" V ")V", type, stack, v) }

JNIEXPORT void JNICALL Java_unnamed_Doc_BS_1CleanUp(JNIEnv *env, jobject self, jobject type, jobject v)
{ CALL_VOID("BS_CleanUp", "(" U "Doc;" FNT V ")V", type, v) }

JNIEXPORT jobject JNICALL Java_unnamed_Doc_BS_1ChooseColor(JNIEnv *env, jobject self, jobject color, jobject v)
{ CALL(Object, "BS_ChooseColor", "(" U "Doc;Ljava/awt/Color;" V ")Ljava/awt/Color;", color, v) }

JNIEXPORT jstring JNICALL Java_unnamed_Doc_BS_1RetrieveVersion(JNIEnv *env, jobject self, jobject v)
{ CALL(Object, "BS_RetrieveVersion", "(" U "Doc;" V ")Ljava/lang/String;", v) }

JNIEXPORT jobject JNICALL Java_unnamed_Doc_BS_1LoadGraphicFromFile(JNIEnv *env, jobject self, jstring name, jobject v)
{ CALL(Object, "BS_LoadGraphicFromFile", "(" U "Doc;Ljava/lang/String;" V ")" JG, name, v) }

JNIEXPORT jboolean JNICALL Java_unnamed_DocWin_BS_1SetMacCursor(JNIEnv *env, jobject self, jint cursor)
{ CALL(Boolean, "BS_SetMacCursor", "(" U "DocWin;I)Z", cursor) }

JNIEXPORT jstring JNICALL Java_unnamed_FileNameType_BS_1SaveFile(JNIEnv *env, jobject self, jobject v)
{ CALL(Object, "BS_SaveFile", "(" FNT V ")Ljava/lang/String;", v) }

JNIEXPORT jstring JNICALL Java_unnamed_FileNameType_BS_1LocateDir(JNIEnv *env, jobject self, jobject v)
{ CALL(Object, "BS_LocateDir", "(" FNT V ")Ljava/lang/String;", v) }

JNIEXPORT jobject JNICALL Java_unnamed_FileNameType_BS_1ImportGraphicFile(JNIEnv *env, jobject self, jobject v)
{ CALL(Object, "BS_ImportGraphicFile", "(" FNT V ")Ljava/io/File;", v) }

JNIEXPORT jobject JNICALL Java_unnamed_FileNameType_BS_1LocateFileByTypes(JNIEnv *env, jobject self, jobject v)
{ CALL(Object, "BS_LocateFileByTypes", "(" FNT V ")Ljava/io/File;", v) }

JNIEXPORT jobject JNICALL Java_unnamed_TextMediaType_BS_1RetrieveTextMedia(JNIEnv *env, jobject self, jobject layer, jobject type, jobject v)
{ CALL(Object, "BS_RetrieveTextMedia", "(" U "TextMediaType;" DL FNT V ")" U "PShopTextLayer;", layer, type, v) }

JNIEXPORT jint JNICALL Java_unnamed_MediaOutputPrep_BS_1CompositeCropAndOutput(JNIEnv *env, jobject self, jobject stack,
	jint backgrounds, jobject marquee, jobject defaultBG, jobject target, jobject type, jobject options, jobject v)
{ CALL(Int, "BS_CompositeCropAndOutput", "(" U "MediaOutputPrep;Ljava/util/Stack;ILjava/awt/Rectangle;Ljava/awt/Color;" JG FNT
	U "GraphicOptions;" V ")I", stack, backgrounds, marquee, defaultBG, target, type, options, v) }

JNIEXPORT jint JNICALL Java_unnamed_MediaOutputPrep_BS_1MarqueeCropAndOutput(JNIEnv *env, jobject self, jobject stack,
	jobject marquee, jobject defaultBG, jobject target, jobject type, jobject options, jobject v)
{ CALL(Int, "BS_MarqueeCropAndOutput", "(" U "MediaOutputPrep;Ljava/util/Stack;Ljava/awt/Rectangle;Ljava/awt/Color;" JG FNT
	U "GraphicOptions;" V ")I", stack, marquee, defaultBG, target, type, options, v) }

JNIEXPORT jobject JNICALL Java_unnamed_LayerSelectDialog_BS_1GetLayerPreview(JNIEnv *env, jobject self, jobject doc, jobject layer,
	jint width, jint height, jobject v)
{ CALL(Object, "BS_GetLayerPreview", "(" U "LayerSelectDialog;" U "Doc;" DL "II" V ")" JG, doc, layer, width, height, v) }

JNIEXPORT jobject JNICALL Java_unnamed_ImportPanel_BS_1GetFilePreview(JNIEnv *env, jobject self, jobject doc, jobject file,
	jint width, jint height, jobject v)
{ CALL(Object, "BS_GetFilePreview", "(" U "ImportPanel;" U "Doc;Ljava/io/File;II" V ")" JG, doc, file, width, height, v) }

JNIEXPORT void JNICALL Java_unnamed_GraphicMediaType_BS_1RetrieveGraphicMedia(JNIEnv *env, jobject self, jobject layer, jobject type,
	jint zoom, jintArray rotate, jint pager, jint scrype, jobject v)
{ CALL_VOID("BS_RetrieveGraphicMedia", "(" U "GraphicMediaType;" DL FNT "I[III" V ")V", layer, type, zoom, rotate, pager, scrype, v) }
