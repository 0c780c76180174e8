/*
 * Holds 252 int constants, one for each pairing of a topic prefix and an answer segment with one
 * of twelve travel-mode suffixes. The three parts of each name are separated by double
 * underscores. No value is computed at run time. Each field is static, final and set from a
 * literal, so Java treats it as a compile-time constant and copies the number into any class that
 * reads it. Together the values fill the range 2131558400 to 2131558651 with no gap and no repeat,
 * in twenty-one blocks of twelve, so each name maps to one number and each number in that range
 * maps to one name.
 */
package fr.ixsator.android_v3;

/**
 * Being final, the class cannot be subclassed, and it has no methods or instance state, so callers
 * only read its static fields. Because every field is a compile-time constant, a changed value
 * here does not reach a class compiled against the old one until that class is recompiled. All
 * values are distinct, so any set of these names can appear together as case labels in one switch.
 */
public final class SurveyStringIds{

		/**
		 * This block covers 2131558604 to 2131558615. Every block in the file uses the same
		 * offsets from its first value: transit_only +0, bike_only +1, walking_only +2, car_only
		 * +3, bike_transit +4, bike_station_transit +5, transit_bike_station +6, car_transit +7,
		 * bike_station +8, carpooling_only +9, carpooling_transit +10 and transit_carpooling +11.
		 * Lines are listed in a different order, so values within a block do not ascend down the
		 * page.
		 */
		public static final int walking_and_me__a_pleasure__transit_only = 2131558604;
		/**
		 * Offset +2 gives 2131558604 + 2 = 2131558606. bike_only takes offset +1 (2131558605),
		 * though it is listed two lines further down.
		 */
		public static final int walking_and_me__a_pleasure__walking_only = 2131558606;
		public static final int walking_and_me__a_pleasure__car_only = 2131558607;
		public static final int walking_and_me__a_pleasure__bike_only = 2131558605;
		public static final int walking_and_me__a_pleasure__transit_bike_station = 2131558610;
		public static final int walking_and_me__a_pleasure__bike_transit = 2131558608;
		public static final int walking_and_me__a_pleasure__bike_station_transit = 2131558609;
		public static final int walking_and_me__a_pleasure__car_transit = 2131558611;
		public static final int walking_and_me__a_pleasure__carpooling_only = 2131558613;
		public static final int walking_and_me__a_pleasure__bike_station = 2131558612;
		public static final int walking_and_me__a_pleasure__transit_carpooling = 2131558615;
		public static final int walking_and_me__a_pleasure__carpooling_transit = 2131558614;
		/**
		 * This block covers 2131558616 to 2131558627 and starts right after the previous block's
		 * top value, 2131558615. For example, bike_station_transit is 2131558616 + 5 = 2131558621.
		 */
		public static final int walking_and_me__if_i_can_save_time__transit_only = 2131558616;
		public static final int walking_and_me__if_i_can_save_time__walking_only = 2131558618;
		public static final int walking_and_me__if_i_can_save_time__car_only = 2131558619;
		public static final int walking_and_me__if_i_can_save_time__bike_only = 2131558617;
		public static final int walking_and_me__if_i_can_save_time__transit_bike_station = 2131558622;
		public static final int walking_and_me__if_i_can_save_time__bike_transit = 2131558620;
		public static final int walking_and_me__if_i_can_save_time__bike_station_transit = 2131558621;
		public static final int walking_and_me__if_i_can_save_time__car_transit = 2131558623;
		public static final int walking_and_me__if_i_can_save_time__carpooling_only = 2131558625;
		public static final int walking_and_me__if_i_can_save_time__bike_station = 2131558624;
		public static final int walking_and_me__if_i_can_save_time__transit_carpooling = 2131558627;
		public static final int walking_and_me__if_i_can_save_time__carpooling_transit = 2131558626;
		/**
		 * This block covers 2131558628 to 2131558639. transit_carpooling, listed second to last,
		 * is 2131558628 + 11 = 2131558639, the highest value in the block. carpooling_transit,
		 * listed last, is one lower at +10.
		 */
		public static final int walking_and_me__my_doctor_tells_me_to__transit_only = 2131558628;
		public static final int walking_and_me__my_doctor_tells_me_to__walking_only = 2131558630;
		public static final int walking_and_me__my_doctor_tells_me_to__car_only = 2131558631;
		public static final int walking_and_me__my_doctor_tells_me_to__bike_only = 2131558629;
		public static final int walking_and_me__my_doctor_tells_me_to__transit_bike_station = 2131558634;
		public static final int walking_and_me__my_doctor_tells_me_to__bike_transit = 2131558632;
		public static final int walking_and_me__my_doctor_tells_me_to__bike_station_transit = 2131558633;
		public static final int walking_and_me__my_doctor_tells_me_to__car_transit = 2131558635;
		public static final int walking_and_me__my_doctor_tells_me_to__carpooling_only = 2131558637;
		public static final int walking_and_me__my_doctor_tells_me_to__bike_station = 2131558636;
		public static final int walking_and_me__my_doctor_tells_me_to__transit_carpooling = 2131558639;
		public static final int walking_and_me__my_doctor_tells_me_to__carpooling_transit = 2131558638;
		/**
		 * This block covers 2131558640 to 2131558651. Its transit_carpooling, 2131558651, is the
		 * largest value in the whole file, and its transit_only, 2131558640, sits exactly 240
		 * (twenty blocks of twelve) above the file's smallest value.
		 */
		public static final int walking_and_me__as_little_as_possible__transit_only = 2131558640;
		public static final int walking_and_me__as_little_as_possible__walking_only = 2131558642;
		public static final int walking_and_me__as_little_as_possible__car_only = 2131558643;
		public static final int walking_and_me__as_little_as_possible__bike_only = 2131558641;
		public static final int walking_and_me__as_little_as_possible__transit_bike_station = 2131558646;
		public static final int walking_and_me__as_little_as_possible__bike_transit = 2131558644;
		public static final int walking_and_me__as_little_as_possible__bike_station_transit = 2131558645;
		public static final int walking_and_me__as_little_as_possible__car_transit = 2131558647;
		public static final int walking_and_me__as_little_as_possible__carpooling_only = 2131558649;
		public static final int walking_and_me__as_little_as_possible__bike_station = 2131558648;
		public static final int walking_and_me__as_little_as_possible__transit_carpooling = 2131558651;
		public static final int walking_and_me__as_little_as_possible__carpooling_transit = 2131558650;
		/**
		 * The bikes_and_me blocks start here at 2131558592 to 2131558603, which ends just below
		 * the walking_and_me values at 2131558604. Listed top to bottom, these five blocks step
		 * down by 12 each time, from 2131558592 to 2131558544. Values are therefore not monotonic
		 * across the file as written.
		 */
		public static final int bikes_and_me__no_bike__transit_only = 2131558592;
		public static final int bikes_and_me__no_bike__walking_only = 2131558594;
		public static final int bikes_and_me__no_bike__car_only = 2131558595;
		public static final int bikes_and_me__no_bike__bike_only = 2131558593;
		public static final int bikes_and_me__no_bike__transit_bike_station = 2131558598;
		public static final int bikes_and_me__no_bike__bike_transit = 2131558596;
		public static final int bikes_and_me__no_bike__bike_station_transit = 2131558597;
		public static final int bikes_and_me__no_bike__car_transit = 2131558599;
		public static final int bikes_and_me__no_bike__carpooling_only = 2131558601;
		public static final int bikes_and_me__no_bike__bike_station = 2131558600;
		public static final int bikes_and_me__no_bike__transit_carpooling = 2131558603;
		public static final int bikes_and_me__no_bike__carpooling_transit = 2131558602;
		/**
		 * This block covers 2131558580 to 2131558591, twelve below the no_bike block. For example,
		 * car_only is 2131558580 + 3 = 2131558583, and transit_bike_station is 2131558580 + 6 =
		 * 2131558586.
		 */
		public static final int bikes_and_me__i_am_allergic__transit_only = 2131558580;
		public static final int bikes_and_me__i_am_allergic__walking_only = 2131558582;
		public static final int bikes_and_me__i_am_allergic__car_only = 2131558583;
		public static final int bikes_and_me__i_am_allergic__bike_only = 2131558581;
		public static final int bikes_and_me__i_am_allergic__transit_bike_station = 2131558586;
		public static final int bikes_and_me__i_am_allergic__bike_transit = 2131558584;
		public static final int bikes_and_me__i_am_allergic__bike_station_transit = 2131558585;
		public static final int bikes_and_me__i_am_allergic__car_transit = 2131558587;
		public static final int bikes_and_me__i_am_allergic__carpooling_only = 2131558589;
		public static final int bikes_and_me__i_am_allergic__bike_station = 2131558588;
		public static final int bikes_and_me__i_am_allergic__transit_carpooling = 2131558591;
		public static final int bikes_and_me__i_am_allergic__carpooling_transit = 2131558590;
		/**
		 * This block covers 2131558568 to 2131558579. For example, bike_station sits at offset +8,
		 * giving 2131558568 + 8 = 2131558576, while carpooling_only follows it at +9 (2131558577).
		 */
		public static final int bikes_and_me__to_troubleshoot__transit_only = 2131558568;
		public static final int bikes_and_me__to_troubleshoot__walking_only = 2131558570;
		public static final int bikes_and_me__to_troubleshoot__car_only = 2131558571;
		public static final int bikes_and_me__to_troubleshoot__bike_only = 2131558569;
		public static final int bikes_and_me__to_troubleshoot__transit_bike_station = 2131558574;
		public static final int bikes_and_me__to_troubleshoot__bike_transit = 2131558572;
		public static final int bikes_and_me__to_troubleshoot__bike_station_transit = 2131558573;
		public static final int bikes_and_me__to_troubleshoot__car_transit = 2131558575;
		public static final int bikes_and_me__to_troubleshoot__carpooling_only = 2131558577;
		public static final int bikes_and_me__to_troubleshoot__bike_station = 2131558576;
		public static final int bikes_and_me__to_troubleshoot__transit_carpooling = 2131558579;
		public static final int bikes_and_me__to_troubleshoot__carpooling_transit = 2131558578;
		/**
		 * This block covers 2131558556 to 2131558567. For example, carpooling_only is 2131558556 +
		 * 9 = 2131558565, and the block's two carpooling pairs take the top two values, 2131558566
		 * and 2131558567.
		 */
		public static final int bikes_and_me__in_ballad__transit_only = 2131558556;
		public static final int bikes_and_me__in_ballad__walking_only = 2131558558;
		public static final int bikes_and_me__in_ballad__car_only = 2131558559;
		public static final int bikes_and_me__in_ballad__bike_only = 2131558557;
		public static final int bikes_and_me__in_ballad__transit_bike_station = 2131558562;
		public static final int bikes_and_me__in_ballad__bike_transit = 2131558560;
		public static final int bikes_and_me__in_ballad__bike_station_transit = 2131558561;
		public static final int bikes_and_me__in_ballad__car_transit = 2131558563;
		public static final int bikes_and_me__in_ballad__carpooling_only = 2131558565;
		public static final int bikes_and_me__in_ballad__bike_station = 2131558564;
		public static final int bikes_and_me__in_ballad__transit_carpooling = 2131558567;
		public static final int bikes_and_me__in_ballad__carpooling_transit = 2131558566;
		/**
		 * This block covers 2131558544 to 2131558555 and is the lowest of the bikes_and_me blocks.
		 * It sits directly above carpooling_and_me__never__transit_carpooling at 2131558543, so
		 * the range stays contiguous across the prefix change.
		 */
		public static final int bikes_and_me__my_daily_sport__transit_only = 2131558544;
		public static final int bikes_and_me__my_daily_sport__walking_only = 2131558546;
		public static final int bikes_and_me__my_daily_sport__car_only = 2131558547;
		public static final int bikes_and_me__my_daily_sport__bike_only = 2131558545;
		public static final int bikes_and_me__my_daily_sport__transit_bike_station = 2131558550;
		public static final int bikes_and_me__my_daily_sport__bike_transit = 2131558548;
		public static final int bikes_and_me__my_daily_sport__bike_station_transit = 2131558549;
		public static final int bikes_and_me__my_daily_sport__car_transit = 2131558551;
		public static final int bikes_and_me__my_daily_sport__carpooling_only = 2131558553;
		public static final int bikes_and_me__my_daily_sport__bike_station = 2131558552;
		public static final int bikes_and_me__my_daily_sport__transit_carpooling = 2131558555;
		public static final int bikes_and_me__my_daily_sport__carpooling_transit = 2131558554;
		/**
		 * The cars_and_me blocks start here at 2131558496 to 2131558507. Like the bikes_and_me
		 * blocks, the five blocks step down by 12 in listing order, ending at 2131558448. For
		 * example, car_transit is 2131558496 + 7 = 2131558503.
		 */
		public static final int cars_and_me__no_car__transit_only = 2131558496;
		public static final int cars_and_me__no_car__walking_only = 2131558498;
		public static final int cars_and_me__no_car__car_only = 2131558499;
		public static final int cars_and_me__no_car__bike_only = 2131558497;
		public static final int cars_and_me__no_car__transit_bike_station = 2131558502;
		public static final int cars_and_me__no_car__bike_transit = 2131558500;
		public static final int cars_and_me__no_car__bike_station_transit = 2131558501;
		public static final int cars_and_me__no_car__car_transit = 2131558503;
		public static final int cars_and_me__no_car__carpooling_only = 2131558505;
		public static final int cars_and_me__no_car__bike_station = 2131558504;
		public static final int cars_and_me__no_car__transit_carpooling = 2131558507;
		public static final int cars_and_me__no_car__carpooling_transit = 2131558506;
		/**
		 * This block covers 2131558484 to 2131558495. For example, bike_transit is 2131558484 + 4
		 * = 2131558488, and bike_station_transit follows at 2131558489.
		 */
		public static final int cars_and_me__try_to_stop__transit_only = 2131558484;
		public static final int cars_and_me__try_to_stop__walking_only = 2131558486;
		public static final int cars_and_me__try_to_stop__car_only = 2131558487;
		public static final int cars_and_me__try_to_stop__bike_only = 2131558485;
		public static final int cars_and_me__try_to_stop__transit_bike_station = 2131558490;
		public static final int cars_and_me__try_to_stop__bike_transit = 2131558488;
		public static final int cars_and_me__try_to_stop__bike_station_transit = 2131558489;
		public static final int cars_and_me__try_to_stop__car_transit = 2131558491;
		public static final int cars_and_me__try_to_stop__carpooling_only = 2131558493;
		public static final int cars_and_me__try_to_stop__bike_station = 2131558492;
		public static final int cars_and_me__try_to_stop__transit_carpooling = 2131558495;
		public static final int cars_and_me__try_to_stop__carpooling_transit = 2131558494;
		/**
		 * This block covers 2131558472 to 2131558483. For example, walking_only is 2131558472 + 2
		 * = 2131558474, and transit_carpooling is 2131558472 + 11 = 2131558483.
		 */
		public static final int cars_and_me__necessity__transit_only = 2131558472;
		public static final int cars_and_me__necessity__walking_only = 2131558474;
		public static final int cars_and_me__necessity__car_only = 2131558475;
		public static final int cars_and_me__necessity__bike_only = 2131558473;
		public static final int cars_and_me__necessity__transit_bike_station = 2131558478;
		public static final int cars_and_me__necessity__bike_transit = 2131558476;
		public static final int cars_and_me__necessity__bike_station_transit = 2131558477;
		public static final int cars_and_me__necessity__car_transit = 2131558479;
		public static final int cars_and_me__necessity__carpooling_only = 2131558481;
		public static final int cars_and_me__necessity__bike_station = 2131558480;
		public static final int cars_and_me__necessity__transit_carpooling = 2131558483;
		public static final int cars_and_me__necessity__carpooling_transit = 2131558482;
		/**
		 * This block covers 2131558460 to 2131558471. For example, transit_bike_station is
		 * 2131558460 + 6 = 2131558466, which is larger than bike_transit and bike_station_transit
		 * even though it is listed before them.
		 */
		public static final int cars_and_me__open_to_alternatives__transit_only = 2131558460;
		public static final int cars_and_me__open_to_alternatives__walking_only = 2131558462;
		public static final int cars_and_me__open_to_alternatives__car_only = 2131558463;
		public static final int cars_and_me__open_to_alternatives__bike_only = 2131558461;
		public static final int cars_and_me__open_to_alternatives__transit_bike_station = 2131558466;
		public static final int cars_and_me__open_to_alternatives__bike_transit = 2131558464;
		public static final int cars_and_me__open_to_alternatives__bike_station_transit = 2131558465;
		public static final int cars_and_me__open_to_alternatives__car_transit = 2131558467;
		public static final int cars_and_me__open_to_alternatives__carpooling_only = 2131558469;
		public static final int cars_and_me__open_to_alternatives__bike_station = 2131558468;
		public static final int cars_and_me__open_to_alternatives__transit_carpooling = 2131558471;
		public static final int cars_and_me__open_to_alternatives__carpooling_transit = 2131558470;
		/**
		 * This block covers 2131558448 to 2131558459 and is the lowest cars_and_me block. It
		 * begins right after commitment__personnalbike__transit_carpooling at 2131558447, so the
		 * run of values has no gap here.
		 */
		public static final int cars_and_me__independency__transit_only = 2131558448;
		public static final int cars_and_me__independency__walking_only = 2131558450;
		public static final int cars_and_me__independency__car_only = 2131558451;
		public static final int cars_and_me__independency__bike_only = 2131558449;
		public static final int cars_and_me__independency__transit_bike_station = 2131558454;
		public static final int cars_and_me__independency__bike_transit = 2131558452;
		public static final int cars_and_me__independency__bike_station_transit = 2131558453;
		public static final int cars_and_me__independency__car_transit = 2131558455;
		public static final int cars_and_me__independency__carpooling_only = 2131558457;
		public static final int cars_and_me__independency__bike_station = 2131558456;
		public static final int cars_and_me__independency__transit_carpooling = 2131558459;
		public static final int cars_and_me__independency__carpooling_transit = 2131558458;
		/**
		 * The commitment blocks do not follow listing order. By value they run public_transport
		 * (2131558400), autolib (2131558412), velov (2131558424), personnalbike (2131558436). This
		 * first-listed block is third by value and covers 2131558424 to 2131558435.
		 */
		public static final int commitment__velov__transit_only = 2131558424;
		public static final int commitment__velov__walking_only = 2131558426;
		public static final int commitment__velov__car_only = 2131558427;
		public static final int commitment__velov__bike_only = 2131558425;
		public static final int commitment__velov__transit_bike_station = 2131558430;
		public static final int commitment__velov__bike_transit = 2131558428;
		public static final int commitment__velov__bike_station_transit = 2131558429;
		public static final int commitment__velov__car_transit = 2131558431;
		public static final int commitment__velov__carpooling_only = 2131558433;
		public static final int commitment__velov__bike_station = 2131558432;
		public static final int commitment__velov__transit_carpooling = 2131558435;
		public static final int commitment__velov__carpooling_transit = 2131558434;
		/**
		 * This block covers 2131558436 to 2131558447, the highest of the commitment blocks. For
		 * example, bike_station is 2131558436 + 8 = 2131558444.
		 */
		public static final int commitment__personnalbike__transit_only = 2131558436;
		public static final int commitment__personnalbike__walking_only = 2131558438;
		public static final int commitment__personnalbike__car_only = 2131558439;
		public static final int commitment__personnalbike__bike_only = 2131558437;
		public static final int commitment__personnalbike__transit_bike_station = 2131558442;
		public static final int commitment__personnalbike__bike_transit = 2131558440;
		public static final int commitment__personnalbike__bike_station_transit = 2131558441;
		public static final int commitment__personnalbike__car_transit = 2131558443;
		public static final int commitment__personnalbike__carpooling_only = 2131558445;
		public static final int commitment__personnalbike__bike_station = 2131558444;
		public static final int commitment__personnalbike__transit_carpooling = 2131558447;
		public static final int commitment__personnalbike__carpooling_transit = 2131558446;
		/**
		 * This block covers 2131558400 to 2131558411. Its transit_only, 2131558400, is the
		 * smallest value in the file, and every other constant is this number plus an offset from
		 * 1 to 251.
		 */
		public static final int commitment__public_transport__transit_only = 2131558400;
		public static final int commitment__public_transport__walking_only = 2131558402;
		public static final int commitment__public_transport__car_only = 2131558403;
		public static final int commitment__public_transport__bike_only = 2131558401;
		public static final int commitment__public_transport__transit_bike_station = 2131558406;
		public static final int commitment__public_transport__bike_transit = 2131558404;
		public static final int commitment__public_transport__bike_station_transit = 2131558405;
		public static final int commitment__public_transport__car_transit = 2131558407;
		public static final int commitment__public_transport__carpooling_only = 2131558409;
		public static final int commitment__public_transport__bike_station = 2131558408;
		public static final int commitment__public_transport__transit_carpooling = 2131558411;
		public static final int commitment__public_transport__carpooling_transit = 2131558410;
		/**
		 * This block covers 2131558412 to 2131558423, between public_transport and velov. For
		 * example, carpooling_transit is 2131558412 + 10 = 2131558422.
		 */
		public static final int commitment__autolib__transit_only = 2131558412;
		public static final int commitment__autolib__walking_only = 2131558414;
		public static final int commitment__autolib__car_only = 2131558415;
		public static final int commitment__autolib__bike_only = 2131558413;
		public static final int commitment__autolib__transit_bike_station = 2131558418;
		public static final int commitment__autolib__bike_transit = 2131558416;
		public static final int commitment__autolib__bike_station_transit = 2131558417;
		public static final int commitment__autolib__car_transit = 2131558419;
		public static final int commitment__autolib__carpooling_only = 2131558421;
		public static final int commitment__autolib__bike_station = 2131558420;
		public static final int commitment__autolib__transit_carpooling = 2131558423;
		public static final int commitment__autolib__carpooling_transit = 2131558422;
		/**
		 * The carpooling_and_me blocks also differ from listing order. By value they run motivated
		 * (2131558508), why_not (2131558520), never (2131558532). This block covers 2131558520 to
		 * 2131558531; for example, carpooling_only is 2131558520 + 9 = 2131558529.
		 */
		public static final int carpooling_and_me__why_not__transit_only = 2131558520;
		public static final int carpooling_and_me__why_not__walking_only = 2131558522;
		public static final int carpooling_and_me__why_not__car_only = 2131558523;
		public static final int carpooling_and_me__why_not__bike_only = 2131558521;
		public static final int carpooling_and_me__why_not__transit_bike_station = 2131558526;
		public static final int carpooling_and_me__why_not__bike_transit = 2131558524;
		public static final int carpooling_and_me__why_not__bike_station_transit = 2131558525;
		public static final int carpooling_and_me__why_not__car_transit = 2131558527;
		public static final int carpooling_and_me__why_not__carpooling_only = 2131558529;
		public static final int carpooling_and_me__why_not__bike_station = 2131558528;
		public static final int carpooling_and_me__why_not__transit_carpooling = 2131558531;
		public static final int carpooling_and_me__why_not__carpooling_transit = 2131558530;
		/**
		 * This block covers 2131558532 to 2131558543. It is the highest carpooling_and_me block,
		 * and it ends one below bikes_and_me__my_daily_sport__transit_only at 2131558544.
		 */
		public static final int carpooling_and_me__never__transit_only = 2131558532;
		public static final int carpooling_and_me__never__walking_only = 2131558534;
		public static final int carpooling_and_me__never__car_only = 2131558535;
		public static final int carpooling_and_me__never__bike_only = 2131558533;
		public static final int carpooling_and_me__never__transit_bike_station = 2131558538;
		public static final int carpooling_and_me__never__bike_transit = 2131558536;
		public static final int carpooling_and_me__never__bike_station_transit = 2131558537;
		public static final int carpooling_and_me__never__car_transit = 2131558539;
		public static final int carpooling_and_me__never__carpooling_only = 2131558541;
		public static final int carpooling_and_me__never__bike_station = 2131558540;
		public static final int carpooling_and_me__never__transit_carpooling = 2131558543;
		public static final int carpooling_and_me__never__carpooling_transit = 2131558542;
		/**
		 * This block covers 2131558508 to 2131558519. Although listed last, it sits right after
		 * cars_and_me__no_car's top value, 2131558507. For example, car_only is 2131558508 + 3 =
		 * 2131558511.
		 */
		public static final int carpooling_and_me__motivated__transit_only = 2131558508;
		public static final int carpooling_and_me__motivated__walking_only = 2131558510;
		public static final int carpooling_and_me__motivated__car_only = 2131558511;
		public static final int carpooling_and_me__motivated__bike_only = 2131558509;
		public static final int carpooling_and_me__motivated__transit_bike_station = 2131558514;
		public static final int carpooling_and_me__motivated__bike_transit = 2131558512;
		public static final int carpooling_and_me__motivated__bike_station_transit = 2131558513;
		public static final int carpooling_and_me__motivated__car_transit = 2131558515;
		public static final int carpooling_and_me__motivated__carpooling_only = 2131558517;
		public static final int carpooling_and_me__motivated__bike_station = 2131558516;
		public static final int carpooling_and_me__motivated__transit_carpooling = 2131558519;
		public static final int carpooling_and_me__motivated__carpooling_transit = 2131558518;

}
