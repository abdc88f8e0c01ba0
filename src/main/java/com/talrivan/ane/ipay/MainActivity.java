/*
 * Standalone test screen. Clicking the pay view starts PayActivity with a sample trades JSON and
 * token, using the same bundle keys that Pay fills in.
 */
package com.talrivan.ane.ipay;

import air.jjsg.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrivan.ane.ipay.func.PayActivity;

public class MainActivity extends Activity {
   
	/** Called when the activity is first created. */  
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);     
        setContentView(R.layout.expandable_chooser_row);  
      
        TextView txt = (TextView)findViewById(R.id.pay);  
        txt.setOnClickListener(new View.OnClickListener() {  
      
        @Override  
        public void onClick(View v) {  
                    
        	Intent intent = new Intent(MainActivity.this,PayActivity.class);
			// PayActivity reads all six keys with getString, which throws when a key is missing,
			// so each must be present even if empty.
			String tradesData = "{\"waresid\":\"1\",\"exorderno\":\"659845da-32e3-11e3-b50b-00163e5a5844\",\"notifyurl\":\"\",\"price\":\"2\",\"quantity\":\"1\",\"cpprivateinfo\":\"\"}";
			String token = "659845da-32e3-11e3-b50b-00163e5a5844";
			
			Bundle bundle = new Bundle();
			bundle.putString("trades", tradesData);
			bundle.putString("token", token);
			intent.putExtras(bundle);

			// PayActivity.freCtx is not set on this path, so result events are sent only if an
			// earlier Pay call left a context behind.
			MainActivity.this.startActivity(intent);
                    
            }  
        });  
    }  
}
