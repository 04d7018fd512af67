/*
 * Keeps eight ComposableLambda values as fields of one singleton object; each is built once, on
 * first access to the object, by handing the INSTANCE of a matching numbered class to
 * composableLambdaInstance. The opt-in annotation is what lets this file call that
 * runtime-internal factory.
 */
@file:OptIn(ComposeCompilerApi::class)

package com.example.matkaapp.ui.screens

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable singletons — these are static, no captures
object `ComposableSingletons$WinningHistoryScreenKt` {
    /**
     * Every entry follows one pattern: a distinct integer key, false for the tracked flag, and the
     * INSTANCE of the class whose suffix equals the entry number, so lambda_3 wraps the class
     * ending in $3; a new entry should keep its key distinct from the rest.
     */
    internal val lambda_1: ComposableLambda = composableLambdaInstance(1972345713, false, `ComposableSingletons$WinningHistoryScreenKt$1`.INSTANCE)
    internal val lambda_2: ComposableLambda = composableLambdaInstance(2085175510, false, `ComposableSingletons$WinningHistoryScreenKt$2`.INSTANCE)
    internal val lambda_3: ComposableLambda = composableLambdaInstance(-1109939052, false, `ComposableSingletons$WinningHistoryScreenKt$3`.INSTANCE)
    internal val lambda_4: ComposableLambda = composableLambdaInstance(336545185, false, `ComposableSingletons$WinningHistoryScreenKt$4`.INSTANCE)
    internal val lambda_5: ComposableLambda = composableLambdaInstance(1059489405, false, `ComposableSingletons$WinningHistoryScreenKt$5`.INSTANCE)
    internal val lambda_6: ComposableLambda = composableLambdaInstance(1750395907, false, `ComposableSingletons$WinningHistoryScreenKt$6`.INSTANCE)
    internal val lambda_7: ComposableLambda = composableLambdaInstance(-643958966, false, `ComposableSingletons$WinningHistoryScreenKt$7`.INSTANCE)
    internal val lambda_8: ComposableLambda = composableLambdaInstance(1497901290, false, `ComposableSingletons$WinningHistoryScreenKt$8`.INSTANCE)
}
