/*
 * Reads a text file from the app's assets into one String, line by line.
 */
package com.wellenia.brother.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    public String readAssetAsString(Context context, String file) {

        StringBuilder builder = new StringBuilder();

        try {

            AssetManager assetManager = context.getAssets();

            try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(file)))) {

                String line;

                // readLine strips line terminators and nothing replaces them, so "a\nb" reads as
                // "ab".
                while ((line = bf.readLine()) != null) {

                    builder.append(line);

                }

            }

        } catch (IOException e) {

            // After a read error, whatever was read so far is returned, which is an empty string
            // if opening failed.
            e.printStackTrace();

        }

        return builder.toString();

    }

}
