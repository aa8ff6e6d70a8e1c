/*
 * Composable text helpers apply a fixed typography style and a default color to Material3 Text,
 * and a builder colors every occurrence of a substring within a string. The label, body and
 * display helpers take their style from MaterialTheme.typography, so they follow whatever theme
 * wraps them. The error hint builds its own 12sp TextStyle instead.
 */
package com.pribenia.sdk.ui.composeable.until.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import com.pribenia.sdk.ui.theme.MyTypography
import com.pribenia.sdk.ui.theme.color8

/**
 * The color default is read from MaterialTheme at composition, so it follows the surrounding
 * theme.
 */
@Composable
fun LabelMediumText(
    modifier: Modifier = Modifier, text: String,
    textAlign: TextAlign = TextAlign.Start,
    color: Color = MaterialTheme.colorScheme.onSurface
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        style = MaterialTheme.typography.labelMedium
    )
}
@Composable
fun BodyMediumText(
    modifier: Modifier = Modifier, text: String,
    color: Color = MaterialTheme.colorScheme.onSurface
){
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = MaterialTheme.typography.bodyMedium
    )
}
@Composable
fun DisplayText(modifier: Modifier = Modifier,color: Color = MaterialTheme.colorScheme.onSurface, text : String){
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = MaterialTheme.typography.displaySmall
    )
}
@Preview
@Composable
fun PreviewLabelText() {
    // This preview wraps the helper in plain MaterialTheme, not the SDK theme.
    MaterialTheme {
        LabelMediumText(text = "Label", color = Color.Red)
    }
}
/**
 * Passing any modifier replaces the default full-width, 12dp horizontal padding entirely. Color
 * and alignment go into the TextStyle rather than the Text parameters.
 */
@Composable
fun ErrorHintText(modifier: Modifier = Modifier.fillMaxWidth().padding(vertical = 0.dp, horizontal = 12.dp), text : String, color: Color = color8, fontWeight: FontWeight = FontWeight.Normal, textAlign: TextAlign = TextAlign.Start){
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            color = color,
            fontSize = 12.sp,
            fontWeight = fontWeight,
            fontFamily = MyTypography.fontFamilyNotoSans,
            textAlign = textAlign
        )
    )
}

/**
 * Rebuilds fullText by splitting on highlightText and putting the delimiter back between pieces.
 * For example, "a-b-c" with "-" splits into ["a","b","c"] and is appended as a, -, b, -, c, with
 * two highlighted spans. If there is no match, there is one part, and the whole text uses
 * textColor.
 */
@Composable
fun HighLightAnnotatedString(
    fullText: String,
    highlightText: String,
    highlightColor: Color,
    textColor: Color
): AnnotatedString {
    return buildAnnotatedString {
        // Split the string around each occurrence of the highlight text
        val parts = fullText.split(highlightText)

        parts.forEachIndexed { index, part ->
            withStyle(style = SpanStyle(color = textColor)) {
                append(part)
            }

            // If it's not the last part, add the highlighted text
            if (index < parts.size - 1) {
                withStyle(style = SpanStyle(color = highlightColor)) {
                    append(highlightText)
                }
            }
        }
    }
}
@Preview(name = "Display Small Text", group = "Display Text Previews")
@Composable
fun PreviewDisplayText() {
    MegaSDKTheme {
        DisplayText(text = "Display")
    }
}
