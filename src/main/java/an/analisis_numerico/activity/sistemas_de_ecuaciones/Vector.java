/*
 * An editable column of numbers built from the inflated vector_content layout: a name label above
 * a table with one text field per row. The colour, read-only and clearing settings are stored in
 * fields and applied both to existing rows and to every row added later, so the setters can run in
 * any order. fill writes values in and getBigDecimalVector reads them back as BigDecimal.
 */
package an.analisis_numerico.activity.sistemas_de_ecuaciones;

import an.analisis_numerico.CustomEditText;
import an.analisis_numerico.DataUtil;
import an.analisis_numerico.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.math.BigDecimal;

public class Vector extends RelativeLayout
{
    LayoutInflater inflater;


    LinearLayout content; // layout principal
    /**
     * When true, new rows start with empty text instead of "0".
     */
    boolean clearing;
    int color;
    /**
     * Row count; add and delete keep it equal to the number of rows in table, and every row loop
     * indexes table with it.
     */
    int componentCount;
    TextView nameView; // nombre del vector
    boolean readOnly;
    TableLayout table; // layout donde están las cajas
    public Vector(Context context)
    {
        super(context);
        init();
    }

    public Vector(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
        applyAttributes( attrs );
    }

    /**
     * Must run before applyAttributes, whose setters use table and nameView.
     */
    void init()
    {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        content = (LinearLayout) inflater.inflate( R.layout.vector_content, this, false );
        nameView = content.findViewById( R.id.nameTextView );
        table = content.findViewById( R.id.tableLayout );
        addView( content );
    }

    void applyAttributes(AttributeSet attrs)
    {
        // The component count defaults to 2.
        TypedArray typedArray = getContext().obtainStyledAttributes( attrs, R.styleable.Vector );
        int comps = typedArray.getInt( R.styleable.Vector_components, 2);
        String name = typedArray.getString( R.styleable.Vector_name );
        boolean readOnly = typedArray.getBoolean( R.styleable.Vector_readOnly, false );
        int color = typedArray.getColor( R.styleable.Vector_color, ContextCompat.getColor(getContext(), R.color.a ) );

        setComps( comps );
        // A null name becomes "" because setName passes it to Html.fromHtml, as in Matrix.
        setName(name == null ? "" : name);
        setReadOnly( readOnly );
        setColor( color );

        typedArray.recycle();
    }

    // añade una fila al vector
    public void add()
    {
        // Each new row is appended at the end and takes the current clearing, readOnly and color
        // settings.
        TableRow tableRow = new TableRow(getContext());

        CustomEditText editText = new CustomEditText(getContext());
        if ( !clearing )
        editText.setText("0");
        else
            editText.setText("");
        if ( readOnly )
            editText.setEnabled( false );
        editText.setBackgroundColor(color);
        tableRow.addView(editText);
        table.addView( tableRow );
        componentCount++;
    }

    // elimina una fila del vector
    public void delete()
    {
        // Only the last row is removed, and never when two or fewer remain, so the vector keeps at
        // least two components.
        if ( componentCount >= 3 )
        {
            table.removeViewAt(table.getChildCount() - 1);
            componentCount--;
        }
    }

    /**
     * Resizes to components.length first, so every index written below has a row.
     */
    public void fill(BigDecimal[] components)
    {
        setComps( components.length );

        for ( int i = 0; i < components.length; i++ )
        {
            CustomEditText editText = (CustomEditText) ((TableRow) table.getChildAt(i)).getChildAt(0);
            editText.setText(DataUtil.twoDecimals(components[i]));
        }
    }

    /**
     * Result length equals componentCount. Each field's text goes through new BigDecimal, so an
     * empty field, as after setClear(true), or non-numeric text throws NumberFormatException.
     */
    public BigDecimal[] getBigDecimalVector()
    {
        BigDecimal[] bigDecimalVector = new BigDecimal[componentCount];

        for ( int i = 0; i < componentCount; i++ )
        {
            CustomEditText editText = (CustomEditText) ((TableRow) table.getChildAt(i)).getChildAt(0);
            BigDecimal bigDecimal = new BigDecimal( editText.getText().toString() );
            bigDecimalVector[i] = bigDecimal;
        }

        return bigDecimalVector;
    }

    /**
     * Setting true also empties every existing field; setting false keeps the current text and
     * only makes later rows start at "0".
     */
    public void setClear(boolean clear)
    {
        clearing = clear;
        if ( clear )
        {
            for (int i = 0; i < componentCount; i++)
            {
                CustomEditText editText = (CustomEditText) ((TableRow) table.getChildAt(i)).getChildAt(0);
                editText.setText("");
            }
        }
    }

    public void setColor(int color)
    {
        this.color = color;
        for ( int i = 0; i < componentCount; i++ )
        {
            CustomEditText editText = (CustomEditText) ((TableRow) table.getChildAt(i)).getChildAt(0);
            editText.setBackgroundColor( color );
        }
    }

    /**
     * Adds or removes one row per pass until componentCount equals comps; going from 2 to 4 calls
     * add twice. comps must be at least 2, because delete will not go below two rows and the loop
     * runs until the counts match.
     */
    public void setComps(int comps)
    {
        while ( comps != componentCount )
        {
            if ( comps < componentCount )
            {
                delete();
            }
            else
            if ( comps > componentCount )
            {
                add();
            }
        }
    }

    public void setName(String name)
    {
        nameView.setText( Html.fromHtml( name ) );
    }

    /**
     * Stores the flag for rows added later and enables or disables each existing field.
     */
    public void setReadOnly(boolean readonly)
    {
        readOnly = readonly;

        for (int i = 0; i < componentCount; i++)
        {
            CustomEditText editText = (CustomEditText) ((TableRow) table.getChildAt(i)).getChildAt(0);
            editText.setEnabled(!readonly);

        }
    }
}
