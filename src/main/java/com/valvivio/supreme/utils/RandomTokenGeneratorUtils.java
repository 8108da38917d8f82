package com.valvivio.supreme.utils;

import java.util.Random;

public class RandomTokenGeneratorUtils {

    // Picks one of four API access keys at random
    public String getRandomToken(){
        // nextInt(4) gives 0 to 3. The increment shifts this to 1 to 4, the cases in returnToken.
        int randomNumber=new Random().nextInt(4);
        randomNumber++;
        return returnToken(randomNumber);
    }

    private String returnToken(int index){
        String keyValue=null;
        switch (index){
            case 1: keyValue="YOUR_ACCESS_KEY_1"; break;
            case 2: keyValue ="YOUR_ACCESS_KEY_2"; break;
            case 3: keyValue="YOUR_ACCESS_KEY_3"; break;
            case 4: keyValue="YOUR_ACCESS_KEY_4"; break;
            // Never reached from getRandomToken, which only passes 1 to 4.
            default: keyValue=null;
        }
        return keyValue;
    }
}
