/*
 * Defines the playback controls as an enum whose values are signed speed codes: negative for
 * rewind, positive for fast-forward, and small codes for stepping and pause. fromValue and
 * fromPlaySpeed map codes back to constants, and toPlaySpeed maps a constant to the speed to send.
 * The step methods cycle through the three rewind or the three fast-forward speeds. That stepping
 * relies on declaration order, so the rewind constants and the fast-forward constants must stay
 * contiguous and in the order declared.
 */
package com.zennenor.android.rasmobile.activity.search;

public class SearchControl
{
    private static final int SEARCH_CONTROL_REWIND_X16   = -160;
    private static final int SEARCH_CONTROL_REWIND_X4    = -40;
    private static final int SEARCH_CONTROL_REWIND       = -20;
    private static final int SEARCH_CONTROL_PREV         = -1;
    private static final int SEARCH_CONTROL_PAUSE        = 0;
    private static final int SEARCH_CONTROL_NEXT         = 1;
    private static final int SEARCH_CONTROL_PLAY         = 2;
    private static final int SEARCH_CONTROL_FASTFORWARD  = 20;
    private static final int SEARCH_CONTROL_FASTFORWARD_X4 = 40;
    private static final int SEARCH_CONTROL_FASTFORWARD_X16 = 160;
    
    public enum Control
    {
        REWIND_X16      ( SEARCH_CONTROL_REWIND_X16 ),
        REWIND_X4       ( SEARCH_CONTROL_REWIND_X4 ),
        REWIND          ( SEARCH_CONTROL_REWIND ),
        PREV            ( SEARCH_CONTROL_PREV ),
        PAUSE           ( SEARCH_CONTROL_PAUSE ),
        NEXT            ( SEARCH_CONTROL_NEXT ),
        PLAY            ( SEARCH_CONTROL_PLAY ),
        FASTFORWARD     ( SEARCH_CONTROL_FASTFORWARD ),
        FASTFORWARD_X4  ( SEARCH_CONTROL_FASTFORWARD_X4 ),
        FASTFORWARD_X16 ( SEARCH_CONTROL_FASTFORWARD_X16 );
        
        /**
         * Ends of the two speed ranges: isRewind and isFastforward test against their codes, and
         * the step methods test against their ordinals.
         */
        private static final Control REWIND_MAX = Control.REWIND_X16;
        private static final Control FASTFORWARD_MAX = Control.FASTFORWARD_X16;
        
        private int _value = 0;
        private Control(int e)
        {
            this._value = e;
        }
        
        public int value() {
            return this._value;
        }
        
        /**
         * Any code not listed, such as 10, falls back to PAUSE.
         */
        protected static Control fromValue(int value)
        {
            Control e = PAUSE;
            
            switch (value)
            {
                case SEARCH_CONTROL_REWIND_X16:             { e = REWIND_X16; } break;
                case SEARCH_CONTROL_REWIND_X4:              { e = REWIND_X4; } break;
                case SEARCH_CONTROL_REWIND:                 { e = REWIND; } break;
                case SEARCH_CONTROL_PREV:                   { e = PREV; } break;
                case SEARCH_CONTROL_PAUSE:                  { e = PAUSE; } break;
                case SEARCH_CONTROL_NEXT:                   { e = NEXT; } break;
                case SEARCH_CONTROL_PLAY:                   { e = PLAY; } break;
                case SEARCH_CONTROL_FASTFORWARD:            { e = FASTFORWARD; } break;
                case SEARCH_CONTROL_FASTFORWARD_X4:         { e = FASTFORWARD_X4; } break;
                case SEARCH_CONTROL_FASTFORWARD_X16:        { e = FASTFORWARD_X16; } break;
                
                default:
                {
                    e = PAUSE;
                } break;
            }
            
            return e;
        }
        
        /**
         * Unlike fromValue, this rejects the step and pause codes, so -1, 0, 1 and any unknown
         * code all give PLAY.
         */
        public static Control fromPlaySpeed(int value)
        {
            Control e = PLAY;
            
            switch (value)
            {
                case SEARCH_CONTROL_REWIND_X16:             { e = REWIND_X16; } break;
                case SEARCH_CONTROL_REWIND_X4:              { e = REWIND_X4; } break;
                case SEARCH_CONTROL_REWIND:                 { e = REWIND; } break;
                case SEARCH_CONTROL_PLAY:                   { e = PLAY; } break;
                case SEARCH_CONTROL_FASTFORWARD:            { e = FASTFORWARD; } break;
                case SEARCH_CONTROL_FASTFORWARD_X4:         { e = FASTFORWARD_X4; } break;
                case SEARCH_CONTROL_FASTFORWARD_X16:        { e = FASTFORWARD_X16; } break;
                
                default:
                {
                    e = PLAY;
                } break;
            }
            
            return e;
        }
        
        /**
         * Only the six speed constants return their own code; PREV, PAUSE, NEXT and PLAY all
         * return 10, which fromPlaySpeed maps back to PLAY.
         */
        public int  toPlaySpeed()
        {
            int n = 10;
            
            switch (this._value)
            {
                case SEARCH_CONTROL_REWIND_X16:             { n = SEARCH_CONTROL_REWIND_X16; } break;
                case SEARCH_CONTROL_REWIND_X4:              { n = SEARCH_CONTROL_REWIND_X4; } break;
                case SEARCH_CONTROL_REWIND:                 { n = SEARCH_CONTROL_REWIND; } break;
                case SEARCH_CONTROL_FASTFORWARD:            { n = SEARCH_CONTROL_FASTFORWARD; } break;
                case SEARCH_CONTROL_FASTFORWARD_X4:         { n = SEARCH_CONTROL_FASTFORWARD_X4; } break;
                case SEARCH_CONTROL_FASTFORWARD_X16:        { n = SEARCH_CONTROL_FASTFORWARD_X16; } break;
                
                default:
                {
                    n = 10;
                } break;
            }
            
            return n;
        }
        
        public boolean isRewind()
        {
            // True for codes -160 through -20, which covers REWIND_X16, REWIND_X4 and REWIND.
            return (REWIND_MAX._value <= _value && _value <= REWIND._value);
        }
        
        public boolean isFastforward()
        {
            // True for codes 20 through 160, which covers FASTFORWARD, FASTFORWARD_X4 and
            // FASTFORWARD_X16.
            return (FASTFORWARD._value <= _value && _value <= FASTFORWARD_MAX._value);
        }
        
        /**
         * Moves one rewind step faster and wraps. REWIND goes to REWIND_X4 and REWIND_X4 to
         * REWIND_X16. REWIND_X16, at ordinal 0, goes back to REWIND because ordinal - 1 would fall
         * below REWIND_MAX. A non-rewind value gives PAUSE.
         */
        public Control stepDownRewind()
        {
            if (!isRewind())
            {
                return PAUSE;
            }
         
            int i = (ordinal() - 1 >= REWIND_MAX.ordinal() ? (ordinal() - 1) : REWIND.ordinal());
         
            return Control.values()[i];
        }
        
        /**
         * The same cycle upward: FASTFORWARD goes to FASTFORWARD_X4, then to FASTFORWARD_X16, then
         * from ordinal 9 back to FASTFORWARD at ordinal 7. A non-fast-forward value gives PAUSE.
         */
        public Control stepUpFastforward()
        {
            if (!isFastforward())
            {
                return PAUSE;
            }
         
            int i = (ordinal() + 1 <= FASTFORWARD_MAX.ordinal() ? (ordinal() + 1) : FASTFORWARD.ordinal());
         
            return Control.values()[i];
        }
    }
}
